/*
 * Holds a pending settlement record's id, code, tenant and state; Jackson binds these by property
 * name to the remote API's JSON, and HtmlIBaseService drops any other fields of an answer because
 * unknown properties are ignored.
 */
package cn.com.qj.bff.domain.pte;

/**
 * A pending settlement record (待结算流水).
 */
public class PteBalanceopDomain {
	private Integer balanceopId;
	private String balanceopCode;
	private String tenantCode;
	private Integer dataState;

	public Integer getBalanceopId() {
		return balanceopId;
	}

	public void setBalanceopId(Integer balanceopId) {
		this.balanceopId = balanceopId;
	}

	public String getBalanceopCode() {
		return balanceopCode;
	}

	public void setBalanceopCode(String balanceopCode) {
		this.balanceopCode = balanceopCode;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Integer getDataState() {
		return dataState;
	}

	public void setDataState(Integer dataState) {
		this.dataState = dataState;
	}
}
