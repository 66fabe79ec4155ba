package cn.com.qj.bff.controller.pte;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pte.PteBalanceopDomain;
import cn.com.qj.bff.service.pte.PteBalanceopService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The jobs through the controller and service, against the remote API stand-in on a random port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class PteBalanceopConTest {
	private static final String OK = "\"success\":true";

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private PteBalanceopService pteBalanceopService;

	/**
	 * Reads params as name/value pairs, so an odd count throws. A null tenant sends no session, as
	 * for a caller who is not signed in. The body is decoded as UTF-8 so the Chinese messages
	 * compare.
	 */
	private String call(String tenantCode, String path, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/web/pte/balanceop/" + path);
		if (null != tenantCode) {
			UserSession userSession = new UserSession();
			userSession.setTenantCode(tenantCode);
			request.sessionAttr(UserSession.class.getName(), userSession);
		}
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/**
	 * The JSON carries tenantCode X, and the tests expect the session tenant to replace it. The
	 * regex keeps only the digits after dataObj, the new id; for example, a reply containing
	 * "dataObj":7} gives 7. A reply without them comes back whole.
	 */
	private String save(String tenantCode, String balanceopCode) throws Exception {
		String reply = call(tenantCode, "saveBalanceop.json", "pteBalanceopDomainStr",
				"{\"balanceopCode\":\"" + balanceopCode + "\",\"tenantCode\":\"X\"}");
		return reply.replaceAll(".*\"dataObj\":(\\d+).*", "$1");
	}

	@Test
	void saveAndGetKeepToCallerTenant() throws Exception {
		String id = save("T1", "S1");
		assertThat(call("T1", "getBalanceop.json", "pteBalanceopId", id)).contains("\"tenantCode\":\"T1\",\"dataState\":0");
		// Another tenant gets an empty body for the same id, and so does a get with no id at all.
		assertThat(call("T2", "getBalanceop.json", "pteBalanceopId", id)).isEmpty();
		assertThat(call("T1", "getBalanceop.json")).isEmpty();
		// A save with no pteBalanceopDomainStr gives an error bean whose msg is the text null.
		assertThat(call("T1", "saveBalanceop.json")).contains("\"msg\":\"null\"");
	}

	@Test
	void updateAndDeleteOnlyOwnRecord() throws Exception {
		String id = save("U1", "U");
		assertThat(call("U2", "updateBalanceop.json", "balanceopId", id, "balanceopCode", "Z")).doesNotContain(OK);
		// The owner's update succeeds even though it sends tenantCode X, and the next get shows
		// that the tenant stayed U1.
		assertThat(call("U1", "updateBalanceop.json", "balanceopId", id, "balanceopCode", "Z", "tenantCode", "X")).contains(OK);
		assertThat(call("U1", "getBalanceop.json", "pteBalanceopId", id)).contains("\"balanceopCode\":\"Z\",\"tenantCode\":\"U1\"");
		assertThat(call("U2", "deleteBalanceop.json", "pteBalanceopId", id)).doesNotContain(OK);
		assertThat(call("U1", "deleteBalanceop.json", "pteBalanceopId", id)).contains(OK);
		assertThat(call("U1", "getBalanceop.json", "pteBalanceopId", id)).isEmpty();
		// A second delete fails because the record is gone.
		assertThat(call("U1", "deleteBalanceop.json", "pteBalanceopId", id)).doesNotContain(OK);
	}

	@Test
	void queryBalanceopPageListsCallerTenantOnly() throws Exception {
		save("Q1", "Q-A");
		save("Q1", "Q-B");
		// With rows 1 and the default first page, only Q-B comes back, so the newest match comes
		// first. The total still counts both Q- records, and the sent tenantCode X has no effect.
		assertThat(call("Q1", "queryBalanceopPage.json", "tenantCode", "X", "rows", "1", "balanceopCode", "Q-"))
				.contains("\"balanceopCode\":\"Q-B\"").doesNotContain("Q-A").endsWith("\"total\":2}");
	}

	@Test
	void updateBalanceopStateByTargetState() throws Exception {
		save("V1", "V");
		String[] params = { "balanceopCode", "V", "dataState", "4", "oldDataState", "0" };
		// Without a session the reply asks the caller to sign in. A missing dataState is reported
		// as empty, and state 5 as out of range.
		assertThat(call(null, "updateBalanceopState.json", params)).contains("请先登录");
		assertThat(call("V1", "updateBalanceopState.json", "balanceopCode", "V")).contains("参数为空");
		assertThat(call("V1", "updateBalanceopState.json", "balanceopCode", "V", "dataState", "5")).contains("参数异常");
		assertThat(call("V1", "updateBalanceopState.json", params)).contains(OK);
		// The same guarded move from 0 to 4 fails the second time, since the state is no longer 0.
		assertThat(call("V1", "updateBalanceopState.json", params)).doesNotContain(OK);
		// Without oldDataState the change to 3 is not guarded, and the page shows the new state.
		assertThat(call("V1", "updateBalanceopState.json", "balanceopCode", "V", "dataState", "3")).contains(OK);
		assertThat(call("V1", "queryBalanceopPage.json")).contains("\"dataState\":3");
	}

	@Test
	void serviceCallsByCodeAndBatch() {
		PteBalanceopDomain domain = new PteBalanceopDomain();
		domain.setTenantCode("W1");
		domain.setBalanceopCode("W");
		HtmlJsonReBean saved = pteBalanceopService.saveBalanceopBatch(List.of(domain));
		// The batch answer's dataObj is the list of new ids in save order.
		Integer id = ((List<Integer>) saved.getDataObj()).get(0);
		assertThat(pteBalanceopService.getBalanceopByCode("W1", "W").getBalanceopId()).isEqualTo(id);
		assertThat(pteBalanceopService.updateBalanceopState(id, 2, 0, new HashMap<>()).isSuccess()).isTrue();
		// With oldDataState 0, only the first change to 2 succeeds.
		assertThat(pteBalanceopService.updateBalanceopState(id, 2, 0, new HashMap<>()).isSuccess()).isFalse();
		assertThat(pteBalanceopService.deleteBalanceopByCode("W1", "W").isSuccess()).isTrue();
		assertThat(pteBalanceopService.getBalanceopByCode("W1", "W")).isNull();
	}
}
