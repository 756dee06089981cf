package stubs.cassa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The CAS server's settings (collection "casConfigs": id, configKey, configValue): query by key
 * prefix and key, read one, change the value of one or of several.
 */
@RestController
public class ConfigsController {

	private static final String CONFIGS = "casConfigs";

	private final Documents documents;

	public ConfigsController(Documents documents) {
		this.documents = documents;
	}

	@SuppressWarnings("unchecked")
	@GetMapping("/v1/admin/configs")
	public Map<String, Object> query(@RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> request = query == null ? new HashMap<>() : query;
		Map<String, Object> mapBean = request.get("mapBean") == null ? new HashMap<>()
				: (Map<String, Object>) request.get("mapBean");
		Object prefix = mapBean.get("configKeyPrefix");
		Object key = mapBean.get("configKey");
		List<Map<String, Object>> matching = documents.find(CONFIGS, config -> {
			String configKey = String.valueOf(config.get("configKey"));
			return (prefix == null || configKey.startsWith(prefix.toString()))
					&& (key == null || configKey.equals(key.toString()));
		});
		return AdminPage.of(request, matching);
	}

	@GetMapping("/v1/admin/configs/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> config = documents.get(CONFIGS, id);
		return config == null ? AdminPage.error(404, "config.not.exist") : AdminPage.ok(config);
	}

	@PutMapping("/v1/admin/configs")
	public Map<String, Object> update(@RequestBody Map<String, Object> request) {
		Map<String, Object> config = request.get("id") == null ? null : documents.get(CONFIGS, request.get("id").toString());
		if (config == null) {
			return AdminPage.error(404, "config.not.exist");
		}
		config.put("configValue", request.get("configValue"));
		return AdminPage.ok(config);
	}

}
