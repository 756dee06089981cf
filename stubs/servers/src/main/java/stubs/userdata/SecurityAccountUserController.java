package stubs.userdata;

import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Puts an account (collection "accounts") under a user: the account's userId becomes the user's.
 */
@RestController
public class SecurityAccountUserController {

	private final Documents documents;

	public SecurityAccountUserController(Documents documents) {
		this.documents = documents;
	}

	@PutMapping("/api/v1/security/accounts/{accountId}/user/{userId}")
	public Map<String, Object> bindUser(@PathVariable String accountId, @PathVariable String userId) {
		Map<String, Object> account = documents.get("accounts", accountId);
		if (account == null || documents.get("users", userId) == null) {
			return Map.of("code", 404, "message", "account.or.user.not.exist");
		}
		account.put("userId", userId);
		return SecurityAccountsController.ok(account);
	}

}
