package com.privito.dbAppRequest4Android.jsonAnalysis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON数组
 */
public class JsonArray {
	private final List<Object> values;

	public JsonArray(List<Object> values) {
		this.values = values;
	}

	public List<Object> getValues() {
		return values;
	}

	public int size() {
		return values.size();
	}

	/**
	 * Nested maps and lists come back wrapped as JsonObject or JsonArray; other values are
	 * returned as parsed.
	 */
	public Object get(int index) {
		return JsonBuilder.wrap(values.get(index));
	}

	/**
	 * 将每个元素转换为指定类型的对象
	 */
	public <T> Collection<T> toArray(Class<T> clazz) {
		Collection<T> result = new ArrayList<T>();
		for (Object value : values) {
			result.add(JsonBuilder.MAPPER.convertValue(value, clazz));
		}
		return result;
	}
}
