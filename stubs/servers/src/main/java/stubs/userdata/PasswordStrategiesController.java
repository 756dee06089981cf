package stubs.userdata;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The password strategies (collection "passwordStrategies": code, minCharacters, maxCharacters,
 * charactorType*, expireDays, ...).
 */
@RestController
public class PasswordStrategiesController {

	private final Documents documents;

	public PasswordStrategiesController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/passwordStrategies")
	public Map<String, Object> query() {
		return SecurityAccountsController.ok(Map.of("items", documents.list("passwordStrategies")));
	}

}
