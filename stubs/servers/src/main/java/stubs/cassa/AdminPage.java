package stubs.cassa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the records that match a query of the CAS admin API (loadAll, pageIndex, pageSize,
 * mapBean, orderBy), in the answer's envelope {code, message, data}.
 */
final class AdminPage {

	private AdminPage() {
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> body = new HashMap<>();
		body.put("code", 0);
		body.put("message", "success");
		body.put("data", data);
		return body;
	}

	static Map<String, Object> error(int code, String message) {
		Map<String, Object> body = new HashMap<>();
		body.put("code", code);
		body.put("message", message);
		return body;
	}

	static int number(Object value, int otherwise) {
		return value == null || value.toString().isEmpty() ? otherwise : Integer.parseInt(value.toString());
	}

	/** The page of the matching records that the query asks for (all of them with loadAll). */
	static Map<String, Object> of(Map<String, Object> query, List<Map<String, Object>> matching) {
		boolean loadAll = Boolean.TRUE.equals(query.get("loadAll"));
		int pageIndex = number(query.get("pageIndex"), 0);
		int pageSize = number(query.get("pageSize"), 20);
		int from = loadAll ? 0 : Math.min(pageIndex * pageSize, matching.size());
		int to = loadAll ? matching.size() : Math.min(from + pageSize, matching.size());
		Map<String, Object> data = new HashMap<>();
		data.put("pageIndex", pageIndex);
		data.put("pageSize", pageSize);
		data.put("mapBean", query.get("mapBean"));
		data.put("orderBy", query.get("orderBy"));
		data.put("recordCount", matching.size());
		data.put("pageCount", pageSize <= 0 ? 1 : (matching.size() + pageSize - 1) / pageSize);
		data.put("currentItemCount", to - from);
		data.put("items", matching.subList(from, to));
		return ok(data);
	}

}
