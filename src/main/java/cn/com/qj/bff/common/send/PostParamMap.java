/*
 * Collects the form fields of one remote call in insertion order; HtmlIBaseService.send posts the
 * method name first, then each non-null value as its toString, so putParamToJson is how an object
 * reaches the remote as JSON text.
 */
package cn.com.qj.bff.common.send;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;

/**
 * The parameters of one call to the remote API method named at construction.
 */
public class PostParamMap<K, V> extends LinkedHashMap<K, V> {
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	private final String method;

	public PostParamMap(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public void putParam(K key, V value) {
		put(key, value);
	}

	@SuppressWarnings("unchecked")
	public void putParamToJson(K key, Object value) {
		try {
			// A null value becomes the text null here, which send posts; a null given to putParam
			// is skipped by send.
			put(key, (V) OBJECT_MAPPER.writeValueAsString(value));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
