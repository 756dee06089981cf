package stubs.userdata;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The default password strategy (collection "passwordStrategies": the one marked isDefault, with its
 * passwordStrategyTips for the sign-up pages).
 */
@RestController
public class PasswordStrategyDefaultController {

	private final Documents documents;

	public PasswordStrategyDefaultController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/passwordStrategies/default")
	public Map<String, Object> queryDefault() {
		return documents.findBy("passwordStrategies", "isDefault", true).stream().findFirst()
				.map(SecurityAccountsController::ok).orElse(Map.of("code", 404, "message", "passwordStrategy.not.exist"));
	}

}
