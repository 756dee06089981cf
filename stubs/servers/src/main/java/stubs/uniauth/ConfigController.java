package stubs.uniauth;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The uniauth server's key/value settings (login methods, federation, UI, security strategy):
 * read by a comma-separated list of keys, written as a list of {key, value}.
 */
@RestController
public class ConfigController {

	private static final String CONFIGS = "uniauthConfigs";

	private final Documents documents;

	public ConfigController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/_sa/v1/config")
	public Map<String, Object> query(@RequestParam(required = false) String keys) {
		List<Map<String, Object>> configs = keys == null || keys.isEmpty() ? documents.list(CONFIGS)
				: Stream.of(keys.split(",")).map(key -> documents.get(CONFIGS, key.trim()))
						.filter(config -> config != null).collect(Collectors.toList());
		return ClientsController.ok(configs.stream()
				.map(config -> Map.of("key", config.get("key"), "value", String.valueOf(config.get("value"))))
				.collect(Collectors.toList()));
	}

	@PostMapping("/_sa/v1/config")
	@SuppressWarnings("unchecked")
	public Map<String, Object> update(@RequestBody Map<String, Object> request) {
		List<Map<String, Object>> kvs = (List<Map<String, Object>>) request.get("kvs");
		if (kvs == null || kvs.stream().anyMatch(kv -> kv.get("key") == null)) {
			return ClientsController.error(400, "bad request");
		}
		for (Map<String, Object> kv : kvs) {
			kv.put("id", kv.get("key"));
			documents.save(CONFIGS, kv);
		}
		return ClientsController.ok(null);
	}

}
