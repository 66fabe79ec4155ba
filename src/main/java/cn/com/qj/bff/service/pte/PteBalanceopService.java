/*
 * Each balanceop operation becomes one remote call: every method builds a PostParamMap tagged with
 * a service code, adds its arguments and sends it through the inherited htmlIBaseService. Scalars
 * are added with putParam, while domains, lists and maps go in as JSON through putParamToJson. The
 * send method chosen fixes the result type: senReObject returns one PteBalanceopReDomain,
 * sendReSupObject returns a paged SupQueryResult, and sendMesReBean returns an HtmlJsonReBean
 * status. No method here validates its arguments or checks tenants; callers such as the controller
 * do that first.
 */
package cn.com.qj.bff.service.pte;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.send.SupperFacade;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pte.PteBalanceopDomain;
import cn.com.qj.bff.domain.pte.PteBalanceopReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PteBalanceopService extends SupperFacade {

    /**
     * Looks up by id alone with no tenant, so the record returned may belong to any tenant; the
     * controller compares tenant codes afterwards.
     */
    public PteBalanceopReDomain getBalanceop(Integer balanceopId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.getBalanceop");
        pmap.putParam("balanceopId", balanceopId);
        return htmlIBaseService.senReObject(pmap, PteBalanceopReDomain.class);
    }

    /**
     * Sends the whole domain, including the tenant the caller set, as one JSON parameter.
     */
    public HtmlJsonReBean saveBalanceop(PteBalanceopDomain pteBalanceopDomain) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.saveBalanceop");
		pmap.putParamToJson("pteBalanceopDomain", pteBalanceopDomain);
		return htmlIBaseService.sendMesReBean(pmap);
	}
    
    /**
     * Tenant code and balanceop code are sent together to identify the record.
     */
    public PteBalanceopReDomain getBalanceopByCode(String tenantCode,String balanceopCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.getBalanceopByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("balanceopCode", balanceopCode);
        return htmlIBaseService.senReObject(pmap, PteBalanceopReDomain.class);
    }
    
    /**
     * Deletes by the same tenant and code pair as getBalanceopByCode.
     */
    public HtmlJsonReBean deleteBalanceopByCode(String tenantCode,String balanceopCode) {
       PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.deleteBalanceopByCode");
       pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("balanceopCode", balanceopCode);
       return htmlIBaseService.sendMesReBean(pmap);
   	}

	/**
	 * Sends the new state and the old state as separate parameters. The map, which holds the user
	 * code and name from the controller, goes as JSON.
	 */
	public HtmlJsonReBean updateBalanceopStateByCode(String tenantCode,String balanceopCode, Integer dataState ,Integer oldDataState,  Map<String, Object> map) {
	    PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.updateBalanceopStateByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("balanceopCode", balanceopCode);
		pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
	}

	/**
	 * Sends the entire list as one JSON parameter, so any number of domains takes a single remote
	 * call.
	 */
	public HtmlJsonReBean saveBalanceopBatch(List<PteBalanceopDomain> pteBalanceopDomainList) {
		
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.saveBalanceopBatch");
		pmap.putParamToJson("pteBalanceopDomainList", pteBalanceopDomainList);
		return htmlIBaseService.sendMesReBean(pmap);
	}
	
	/**
	 * Id-based form of the state change, with the same state and map parameters as the by-code
	 * form.
	 */
	public HtmlJsonReBean updateBalanceopState(Integer balanceopId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.updateBalanceopState");
		pmap.putParam("balanceopId", balanceopId);
		pmap.putParam("dataState", dataState);
		pmap.putParam("oldDataState", oldDataState);
		pmap.putParamToJson("map", map);
		return htmlIBaseService.sendMesReBean(pmap);
	}

	public HtmlJsonReBean updateBalanceop(PteBalanceopDomain pteBalanceopDomain) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.updateBalanceop");
		pmap.putParamToJson("pteBalanceopDomain", pteBalanceopDomain);
		return htmlIBaseService.sendMesReBean(pmap);
	}

	/**
	 * Filter, paging and the order/fuzzy flags all arrive in the caller's map. The reply is
	 * decoded into a SupQueryResult of PteBalanceopReDomain.
	 */
	public SupQueryResult<PteBalanceopReDomain> queryBalanceopPage(Map<String, Object> map) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.queryBalanceopPage");
		pmap.putParamToJson("map", map);
		return htmlIBaseService.sendReSupObject(pmap, PteBalanceopReDomain.class);
	}

	/**
	 * Takes no tenant; the controller checks ownership before calling.
	 */
	public HtmlJsonReBean deleteBalanceop(Integer balanceopId) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.balanceop.deleteBalanceop");
		pmap.putParam("balanceopId", balanceopId);
		return htmlIBaseService.sendMesReBean(pmap);
	}
	
	public HtmlJsonReBean sendBalanceAmt(String balanceopCode,String tenantCode, Map<String, Object> map) {
	    // Uses the pte.BalanceBase service code rather than pte.balanceop. Unlike
	    // getBalanceopByCode, it takes the balanceop code before the tenant code, so callers must
	    // keep that argument order.
	    PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("pte.BalanceBase.sendBalanceAmt");
        pmap.putParam("balanceopCode", balanceopCode);
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }
}
