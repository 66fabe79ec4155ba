/*
 * Exposes JSON endpoints under /web/pte/balanceop for balanceop records and hands each request to
 * PteBalanceopService after checking its input. The tenant code always comes from the current
 * request and is written onto saved and updated domains, overriding any tenant the client sends.
 * getTenantBalanceop is the shared gate for get, update and delete by id: a record that is missing
 * or belongs to another tenant counts as absent. A missing record makes getBalanceop return null
 * and makes update and delete return an error bean. State changes by code branch on the requested
 * dataState to one of two service calls.
 */
package cn.com.qj.bff.controller.pte;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pte.PteBalanceopDomain;
import cn.com.qj.bff.domain.pte.PteBalanceopReDomain;
import cn.com.qj.bff.service.pte.PteBalanceopService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Controller
@RequestMapping(value = "/web/pte/balanceop", name = "待结算流水")
public class PteBalanceopCon extends SpringmvcController {
	/**
	 * Prefix for the log tags, giving entries such as "pte.balanceop.con.saveBalanceop".
	 */
	private static String CODE = "pte.balanceop.con";

	@Override
    protected String getContext() {
        return "balanceop";
    }

	@Autowired
    private PteBalanceopService pteBalanceopService;

	/**
	 * Handlers with no request parameter (get and delete) take the request from Spring's
	 * thread-bound attributes, which works only on a thread that is serving a request.
	 */
	private HttpServletRequest currentRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	/**
	 * Loads the record by id through the service and returns null when there is none or when its
	 * tenant differs from the caller's. Objects.equals treats two null tenant codes as equal.
	 */
	private PteBalanceopReDomain getTenantBalanceop(HttpServletRequest request, Integer balanceopId) {
		PteBalanceopReDomain pteBalanceopReDomain = pteBalanceopService.getBalanceop(balanceopId);
		if (null == pteBalanceopReDomain
				|| !Objects.equals(this.getTenantCode(request), pteBalanceopReDomain.getTenantCode())) {
			return null;
		}
		return pteBalanceopReDomain;
	}

    @RequestMapping(value = "saveBalanceop.json", name = "增加待结算流水")
	@ResponseBody
	public HtmlJsonReBean saveBalanceop(HttpServletRequest request, String pteBalanceopDomainStr) {
		// A blank string is rejected before the JSON binder builds the domain from it.
		if (StringUtils.isBlank(pteBalanceopDomainStr)) {
			logger.error(CODE + ".saveBalanceop", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		PteBalanceopDomain pteBalanceopDomain = (PteBalanceopDomain) JsonUtil.buildNormalBinder().getJsonToObject(pteBalanceopDomainStr, PteBalanceopDomain.class);
		// Replaces whatever tenant the JSON carried with the request's tenant.
		pteBalanceopDomain.setTenantCode(this.getTenantCode(request));
		return pteBalanceopService.saveBalanceop(pteBalanceopDomain);
	}

	@RequestMapping(value = "getBalanceop.json", name = "获取待结算流水信息")
	@ResponseBody
	public PteBalanceopReDomain getBalanceop(Integer pteBalanceopId) {
		// Catches a missing id: a null Integer is reported as blank.
		if (StringUtils.isBlank(pteBalanceopId)) {
			logger.error(CODE + ".getBalanceop", "param is null");
			return null;
		}
		return getTenantBalanceop(currentRequest(), pteBalanceopId);
	}

	@RequestMapping(value = "updateBalanceop.json", name = "更新待结算流水")
	@ResponseBody
	public HtmlJsonReBean updateBalanceop(HttpServletRequest request, PteBalanceopDomain pteBalanceopDomain) {
		if (null == pteBalanceopDomain) {
			logger.error(CODE + ".updateBalanceop", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Requires that the target id already exists for this tenant. The id is read from the
		// bound domain itself.
		if (null == getTenantBalanceop(request, pteBalanceopDomain.getBalanceopId())) {
			logger.error(CODE + ".updateBalanceop", "data is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Resets the tenant after the check, so an update cannot move the record to another
		// tenant.
		pteBalanceopDomain.setTenantCode(this.getTenantCode(request));
		return pteBalanceopService.updateBalanceop(pteBalanceopDomain);
	}
	
	@RequestMapping(value = "deleteBalanceop.json", name = "删除待结算流水")
	@ResponseBody
	public HtmlJsonReBean deleteBalanceop(Integer pteBalanceopId) {
		if (StringUtils.isBlank(pteBalanceopId)) {
			logger.error(CODE + ".deleteBalanceop", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Runs the same ownership check as update before anything is deleted.
		if (null == getTenantBalanceop(currentRequest(), pteBalanceopId)) {
			logger.error(CODE + ".deleteBalanceop", "data is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		return pteBalanceopService.deleteBalanceop(pteBalanceopId);
	}
	
	@RequestMapping(value = "queryBalanceopPage.json", name = "查询待结算流水分页列表")
	@ResponseBody
	public SupQueryResult<PteBalanceopReDomain> queryBalanceopPage(HttpServletRequest request) {
		// Builds the map from request parameters. The order and fuzzy flags are added only when
		// the map is non-null, and a null map is passed on unchanged.
		Map<String, Object> map = assemMapParam(request);
		if (null != map){
			map.put("order", true);
			map.put("fuzzy", true);
		}
		return pteBalanceopService.queryBalanceopPage(map);
	}

	@RequestMapping(value = "updateBalanceopState.json", name = "更新待结算流水状态")
	@ResponseBody
	public HtmlJsonReBean updateBalanceopState(HttpServletRequest request,String balanceopCode,Integer dataState,Integer oldDataState) {
		// oldDataState is not checked here and may reach the service as null.
		if( StringUtils.isBlank(balanceopCode) || null==dataState ){
			logger.error(CODE + ".updateBalanceopState", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		// Requires a logged-in user. The user's code and name travel to the remote call in the
		// map.
		UserSession userSession = this.getUserSession(request);
		if (null == userSession) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请先登录");
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("userCode", userSession.getUserCode());
		map.put("userName", userSession.getUserName());
		// Only two states are accepted. 4 updates the state by tenant and code, passing
		// oldDataState. 3 calls sendBalanceAmt, which takes no old state. Any other value, for
		// example 2, returns an error without a remote call.
		if( 4 == dataState ){
			return pteBalanceopService.updateBalanceopStateByCode(this.getTenantCode(request),balanceopCode,dataState,oldDataState,map);
		}else if( 3 == dataState ){
			return pteBalanceopService.sendBalanceAmt(balanceopCode,this.getTenantCode(request),map);
		}else{
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数异常");
		}
	}
}
