/*
 * Kept as a session attribute named by this class's name; SpringmvcController reads its tenant
 * code and puts it into the parameter map it builds, in place of any tenantCode the request sent.
 */
package cn.com.qj.bff.core.auth;

/**
 * The signed-in user, kept in the HTTP session.
 */
public class UserSession {
	private String userCode;
	private String userName;
	private String tenantCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
