package com.privito.dbAppRequest4Android.jsonAnalysis;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象之间的转换(由 Jackson 完成)
 */
public class JsonBuilder {
	static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	/**
	 * 解析JSON:对象为JsonObject,数组为JsonArray,其余为对应的值
	 */
	public Object fromJson(String json) {
		try {
			return wrap(MAPPER.readValue(json, Object.class));
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(unwrap(value));
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	static Object wrap(Object value) {
		if (value instanceof Map) {
			return new JsonObject((Map<String, Object>) value);
		}
		if (value instanceof List) {
			return new JsonArray((List<Object>) value);
		}
		return value;
	}

	static Object unwrap(Object value) {
		if (value instanceof JsonObject) {
			return ((JsonObject) value).getValues();
		}
		if (value instanceof JsonArray) {
			return ((JsonArray) value).getValues();
		}
		return value;
	}
}
