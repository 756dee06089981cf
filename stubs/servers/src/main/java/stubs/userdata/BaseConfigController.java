package stubs.userdata;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The settings of user-data-service (collection "configs": categoryCode, configKey, configValue):
 * all the entries of a category, or one entry of a category by key.
 */
@RestController
public class BaseConfigController {

	private final Documents documents;

	public BaseConfigController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/configs")
	public Map<String, Object> query(@RequestParam(name = "mapBean[categoryCode]") String categoryCode) {
		List<Map<String, Object>> items = documents.findBy("configs", "categoryCode", categoryCode);
		return SecurityAccountsController.ok(Map.of("recordCount", items.size(), "items", items));
	}

	@GetMapping("/api/v1/base/configs/loadByCategoryKey")
	public Map<String, Object> load(@RequestParam String categoryCode, @RequestParam String configKey) {
		return documents.findBy("configs", "categoryCode", categoryCode).stream()
				.filter(config -> configKey.equals(config.get("configKey"))).findFirst()
				.map(SecurityAccountsController::ok).orElse(Map.of("code", 404, "message", "config.not.exist"));
	}

}
