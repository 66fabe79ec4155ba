package stub;

import cn.com.qj.bff.core.auth.UserSession;

import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the sign-in service, which is not rebuilt: /login takes userCode, userName and
 * tenantCode and keeps that user in the HTTP session.
 */
@RestController
public class LoginStub {

	@RequestMapping("/login")
	public UserSession login(HttpSession session, UserSession userSession) {
		session.setAttribute(UserSession.class.getName(), userSession);
		return userSession;
	}
}
