package cn.com.qj.bff.common.send;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * HTTP client of the remote API: posts a form to api.url, field method = the method name and each
 * parameter as a field of its own, and reads the JSON answer back.
 */
@Service
public class HtmlIBaseService {
	private final RestTemplate restTemplate = new RestTemplate();
	/**
	 * Unknown properties are ignored, so an answer carrying fields the target class lacks still
	 * binds.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Autowired
	private Environment environment;

	public <T> T senReObject(PostParamMap<String, Object> pmap, Class<T> clazz) {
		return read(send(pmap), objectMapper.constructType(clazz));
	}

	public <T> SupQueryResult<T> sendReSupObject(PostParamMap<String, Object> pmap, Class<T> clazz) {
		return read(send(pmap), objectMapper.getTypeFactory().constructParametricType(SupQueryResult.class, clazz));
	}

	/**
	 * Only an HTTP error status becomes an error bean, with the answer body as its message; I/O
	 * errors and unreadable JSON still throw.
	 */
	public HtmlJsonReBean sendMesReBean(PostParamMap<String, Object> pmap) {
		try {
			return new HtmlJsonReBean(read(send(pmap), objectMapper.constructType(Object.class)));
		} catch (HttpStatusCodeException e) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, e.getResponseBodyAsString());
		}
	}

	private String send(PostParamMap<String, Object> pmap) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
		form.add("method", pmap.getMethod());
		pmap.forEach((key, value) -> {
			// A null parameter is left out of the form, so the remote sees it as absent rather
			// than as an empty string; other values are sent as toString().
			if (null != value) {
				form.add(key, value.toString());
			}
		});
		// Read at each call: a server on a random port knows its port only once it has started.
		return restTemplate.postForObject(environment.getProperty("api.url"), form, String.class);
	}

	private <T> T read(String json, JavaType type) {
		try {
			// An answer with no body gives null, not an error.
			return null == json ? null : objectMapper.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
