package com.privito.dbAppRequest4Android.jsonAnalysis;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象之间的转换(由 Jackson 完成)
 */
public class JsonBuilder {
	/**
	 * Shared by JsonObject and JsonArray conversions. The module sends every
	 * AbstractDealingValueObject through DealingDeserializer.
	 */
	static final ObjectMapper MAPPER = mapper().registerModule(new SimpleModule()
			.addDeserializer(AbstractDealingValueObject.class, new DealingDeserializer()));

	private static ObjectMapper mapper() {
		// Unknown fields are ignored, an empty string reads as null for object-typed values, and
		// beans without properties still serialize.
		return new ObjectMapper()
				.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
				.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
				.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	}

	/**
	 * 往来单位:带会员编号的是会员
	 */
	private static class DealingDeserializer extends StdDeserializer<AbstractDealingValueObject> {
		/**
		 * Same settings without the module: reading AbstractDealingValueObject through MAPPER here
		 * would call this deserializer again, endlessly.
		 */
		private static final ObjectMapper PLAIN = mapper();

		DealingDeserializer() {
			super(AbstractDealingValueObject.class);
		}

		@Override
		public AbstractDealingValueObject deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			JsonNode node = p.readValueAsTree();
			// Only a memberno that is present and not null makes a member. A missing memberno or
			// an explicit null gives the base type.
			if (node.hasNonNull("memberno")) {
				return MAPPER.treeToValue(node, MemberValueObject.class);
			}
			return PLAIN.treeToValue(node, AbstractDealingValueObject.class);
		}
	}

	/**
	 * 解析JSON:对象为JsonObject,数组为JsonArray,其余为对应的值
	 */
	public Object fromJson(String json) {
		try {
			// Object.class yields Maps, Lists, Strings, Numbers and Booleans. Only the top level
			// is wrapped here; nested values are wrapped when read.
			return wrap(MAPPER.readValue(json, Object.class));
		} catch (IOException e) {
			// Parse failures surface unchecked, keeping the cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public String toJson(Object value) {
		try {
			// Only the top-level wrapper is unwrapped.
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
