/*
 * A single synchronized handler picks the operation from the method field, so the shared map and
 * counter see one call at a time. Ids start at 1 per instance and are never reused. Lookups by
 * code match tenant and code exactly and take the first record found. A missing record, a wrong
 * old state or bad JSON throws, which refuse turns into the 400. Pages filter by tenant, state and
 * code, optionally in reverse, then cut the rows for the requested page.
 */
package stub;

import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the remote API server (pte.balanceop.*, pte.BalanceBase.sendBalanceAmt): keeps the
 * records in memory and answers the JSON of each result, or status 400 with a message. The payout
 * of sendBalanceAmt is not rebuilt: the record is only marked as sent (state 3).
 */
@RestController
public class RemoteApiStub {
	private final Map<String, Map<String, Object>> records = new LinkedHashMap<String, Map<String, Object>>();
	private int nextId;

	@SuppressWarnings("unchecked")
	@PostMapping("/api")
	public synchronized Object api(@RequestParam Map<String, String> p) {
		switch (p.get("method")) {
		case "pte.balanceop.saveBalanceop":
			return save((Map<String, Object>) json(p.get("pteBalanceopDomain"), Map.class));
		case "pte.balanceop.saveBalanceopBatch":
			List<Integer> ids = new ArrayList<Integer>();
			for (Object record : (List<Object>) json(p.get("pteBalanceopDomainList"), List.class)) {
				ids.add(save((Map<String, Object>) record));
			}
			return ids;
		case "pte.balanceop.getBalanceop":
			return records.get(p.get("balanceopId"));
		case "pte.balanceop.getBalanceopByCode":
			return byCode(p);
		case "pte.balanceop.updateBalanceop":
			Map<String, Object> changes = (Map<String, Object>) json(p.get("pteBalanceopDomain"), Map.class);
			changes.values().removeIf(Objects::isNull);
			found(records.get(String.valueOf(changes.get("balanceopId")))).putAll(changes);
			return null;
		case "pte.balanceop.deleteBalanceop":
			found(records.remove(p.get("balanceopId")));
			return null;
		case "pte.balanceop.deleteBalanceopByCode":
			records.values().remove(found(byCode(p)));
			return null;
		case "pte.balanceop.updateBalanceopState":
			return changeState(records.get(p.get("balanceopId")), p);
		case "pte.balanceop.updateBalanceopStateByCode":
			return changeState(byCode(p), p);
		case "pte.BalanceBase.sendBalanceAmt":
			found(byCode(p)).put("dataState", 3);
			return null;
		case "pte.balanceop.queryBalanceopPage":
			return page((Map<String, Object>) json(p.get("map"), Map.class));
		default:
			throw new IllegalArgumentException("unknown method " + p.get("method"));
		}
	}

	@ExceptionHandler(RuntimeException.class)
	public ResponseEntity<String> refuse(RuntimeException e) {
		return ResponseEntity.badRequest().body(e.getMessage());
	}

	private Object json(String json, Class<?> clazz) {
		return JsonUtil.buildNormalBinder().getJsonToObject(json, clazz);
	}

	private Integer save(Map<String, Object> record) {
		record.put("balanceopId", ++nextId);
		record.putIfAbsent("balanceopCode", "BO" + nextId);
		record.putIfAbsent("dataState", 0);
		records.put(String.valueOf(nextId), record);
		return nextId;
	}

	private Map<String, Object> byCode(Map<String, String> p) {
		return records.values().stream()
				.filter(r -> Objects.equals(p.get("tenantCode"), r.get("tenantCode"))
						&& Objects.equals(p.get("balanceopCode"), r.get("balanceopCode")))
				.findFirst().orElse(null);
	}

	private Map<String, Object> found(Map<String, Object> record) {
		if (null == record) {
			throw new IllegalArgumentException("no such record");
		}
		return record;
	}

	private Object changeState(Map<String, Object> record, Map<String, String> p) {
		String oldDataState = p.get("oldDataState");
		if (null != oldDataState && !oldDataState.equals(String.valueOf(found(record).get("dataState")))) {
			throw new IllegalArgumentException("dataState is not " + oldDataState);
		}
		found(record).put("dataState", Integer.valueOf(p.get("dataState")));
		return null;
	}

	private Map<String, Object> page(Map<String, Object> map) {
		List<Map<String, Object>> list = records.values().stream()
				.filter(r -> Objects.equals(map.get("tenantCode"), r.get("tenantCode"))
						&& matches(map.get("dataState"), r.get("dataState"), false)
						&& matches(map.get("balanceopCode"), r.get("balanceopCode"), Boolean.TRUE.equals(map.get("fuzzy"))))
				.collect(Collectors.toList());
		if (Boolean.TRUE.equals(map.get("order"))) {
			Collections.reverse(list);
		}
		int rows = StringUtils.isBlank(map.get("rows")) ? 10 : Integer.parseInt(map.get("rows").toString());
		int page = StringUtils.isBlank(map.get("page")) ? 1 : Integer.parseInt(map.get("page").toString());
		int from = Math.min((page - 1) * rows, list.size());
		return Map.of("list", list.subList(from, Math.min(from + rows, list.size())), "total", list.size());
	}

	private boolean matches(Object wanted, Object value, boolean fuzzy) {
		return StringUtils.isBlank(wanted) || (fuzzy ? String.valueOf(value).contains(wanted.toString())
				: wanted.toString().equals(String.valueOf(value)));
	}
}
