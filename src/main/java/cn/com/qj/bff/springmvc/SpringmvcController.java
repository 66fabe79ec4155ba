package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the web controllers: the signed-in user, the caller's tenant and the request parameters.
 */
public abstract class SpringmvcController {
	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Logs at error level under the runtime subclass's logger, as "key: message".
	 */
	protected final ErrorLog logger = (key, message) -> log.error("{}: {}", key, message);

	protected abstract String getContext();

	protected UserSession getUserSession(HttpServletRequest request) {
		// getSession(false) never creates a session; no session or no user gives null.
		HttpSession session = request.getSession(false);
		return null == session ? null : (UserSession) session.getAttribute(UserSession.class.getName());
	}

	protected String getTenantCode(HttpServletRequest request) {
		UserSession userSession = getUserSession(request);
		return null == userSession ? null : userSession.getTenantCode();
	}

	/**
	 * The request's parameters, one value each; the caller's tenant is put last so that no request
	 * parameter can replace it.
	 */
	protected Map<String, Object> assemMapParam(HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the first value of a repeated parameter is kept.
		request.getParameterMap().forEach((key, values) -> map.put(key, values[0]));
		// Put even when null, so a signed-out caller sends no tenant rather than the request's.
		map.put("tenantCode", getTenantCode(request));
		return map;
	}

	/**
	 * Logs a key and a message.
	 */
	protected interface ErrorLog {
		void error(String key, String message);
	}
}
