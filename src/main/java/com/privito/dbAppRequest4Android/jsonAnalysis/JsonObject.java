/*
 * Wraps a map of decoded JSON values and reads them by key, converting each value to the type the
 * caller asks for. The typed getters convert the stored value directly. get, getJsonObject and
 * getJsonArray go through JsonBuilder.wrap, and toBean hands the whole map to JsonBuilder.MAPPER.
 */
package com.privito.dbAppRequest4Android.jsonAnalysis;

import java.util.Map;

/**
 * JSON对象
 */
public class JsonObject {
	/**
	 * May be null, which isNullObject reports; the key readers then throw a NullPointerException.
	 */
	private final Map<String, Object> values;

	public JsonObject(Map<String, Object> values) {
		this.values = values;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public boolean isNullObject() {
		return values == null;
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	/**
	 * 取值:对象为JsonObject,数组为JsonArray
	 */
	public Object get(String key) {
		return JsonBuilder.wrap(values.get(key));
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key) {
		Object value = values.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// A missing key gives false; any other value is true only if its text is "true" in any
		// case, so 1 or "yes" give false.
		return value != null && Boolean.parseBoolean(value.toString());
	}

	public double getDouble(String key) {
		Object value = values.get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		// A missing key becomes the text "null", so this throws NumberFormatException instead of
		// returning zero.
		return Double.parseDouble(String.valueOf(value));
	}

	public int getInt(String key) {
		Object value = values.get(key);
		if (value instanceof Number) {
			// intValue truncates, so a stored 3.9 reads as 3.
			return ((Number) value).intValue();
		}
		return Integer.parseInt(String.valueOf(value));
	}

	public JsonObject getJsonObject(String key) {
		return (JsonObject) get(key);
	}

	public JsonArray getJsonArray(String key) {
		return (JsonArray) get(key);
	}

	/**
	 * 转换为指定类型的对象
	 */
	public <T> T toBean(Class<T> clazz) {
		return JsonBuilder.MAPPER.convertValue(values, clazz);
	}
}
