package com.yqbsoft.laser.service.tool.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the library's JSON binder: hands the work to Jackson, unknown fields ignored.
 */
public class JsonUtil {
	private final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static JsonUtil buildNormalBinder() {
		return new JsonUtil();
	}

	public Object getJsonToObject(String json, Class<?> clazz) {
		try {
			return objectMapper.readValue(json, clazz);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
