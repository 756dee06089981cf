package stubs.cassa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The CAS server's reload of its settings: the configs (collection "casConfigs") paged by the query
 * parameters pageIndex and pageSize, in the envelope {acknowleged, code, data: {total, items}}.
 */
@RestController
public class ConfigsQueryController {

	private final Documents documents;

	public ConfigsQueryController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping(path = "/v1/admin/configs", params = "pageIndex")
	public Map<String, Object> query(@RequestParam int pageIndex, @RequestParam(defaultValue = "1000") int pageSize) {
		List<Map<String, Object>> configs = documents.list("casConfigs");
		Map<String, Object> data = new HashMap<>();
		data.put("total", configs.size());
		data.put("items", configs.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList()));
		Map<String, Object> body = new HashMap<>();
		body.put("acknowleged", true);
		body.put("code", 0);
		body.put("data", data);
		return body;
	}

}
