package stubs.authxlog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * A page of one kind of log (the request in the body: loadAll, pageIndex, pageSize, mapBean):
 * the logs whose fields equal the mapBean's values, a value "%text%" asking for the text in the
 * field.
 */
@RestController
public class LogPageController {

	private final Documents documents;

	public LogPageController(Documents documents) {
		this.documents = documents;
	}

	@SuppressWarnings("unchecked")
	@GetMapping("/api/v2/log/{kind:personal_operate_log|admin_operate_log|authentication_log|online_log}/pageList")
	public Map<String, Object> pageList(@PathVariable String kind, @RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> request = query == null ? new HashMap<>() : query;
		Map<String, Object> mapBean = request.get("mapBean") == null ? new HashMap<>() : (Map<String, Object>) request.get("mapBean");
		List<Map<String, Object>> matching = documents.find(kind, log -> mapBean.entrySet().stream().allMatch(condition -> {
			String wanted = String.valueOf(condition.getValue());
			String value = String.valueOf(log.get(condition.getKey()));
			return wanted.startsWith("%") && wanted.endsWith("%") && wanted.length() > 1
					? value.contains(wanted.substring(1, wanted.length() - 1)) : wanted.equals(value);
		}));
		boolean loadAll = Boolean.TRUE.equals(request.get("loadAll"));
		int pageIndex = request.get("pageIndex") == null ? 0 : Integer.parseInt(request.get("pageIndex").toString());
		int pageSize = request.get("pageSize") == null ? 20 : Integer.parseInt(request.get("pageSize").toString());
		int from = loadAll ? 0 : Math.min(pageIndex * pageSize, matching.size());
		int to = loadAll ? matching.size() : Math.min(from + pageSize, matching.size());
		Map<String, Object> data = new HashMap<>();
		data.put("pageIndex", pageIndex);
		data.put("pageSize", pageSize);
		data.put("mapBean", mapBean);
		data.put("recordCount", matching.size());
		data.put("pageCount", pageSize <= 0 ? 1 : (matching.size() + pageSize - 1) / pageSize);
		data.put("currentItemCount", to - from);
		data.put("items", matching.subList(from, to));
		return Map.of("code", 0, "message", "success", "data", data);
	}

}
