package stubs.cassa;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The CAS accounts (collection "accounts": id, username, accountNonLocked, ...): read one by
 * username, change one (the body names it by id; the fields given replace the stored ones).
 */
@RestController
public class AccountsController {

	private final Documents documents;

	public AccountsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/accounts/username/{username}")
	public Map<String, Object> getByUsername(@PathVariable String username) {
		List<Map<String, Object>> accounts = documents.findBy("accounts", "username", username);
		return accounts.isEmpty() ? SecurityEngineEnvelope.error(404, "account.not.exist") : SecurityEngineEnvelope.ok(accounts.get(0));
	}

	@PutMapping("/v1/admin/accounts")
	public Map<String, Object> update(@RequestBody Map<String, Object> changes) {
		Object id = changes.get("id");
		Map<String, Object> account = id == null ? null : documents.get("accounts", id.toString());
		if (account == null) {
			return SecurityEngineEnvelope.error(404, "account.not.exist");
		}
		changes.forEach((field, value) -> {
			if (value != null) {
				account.put(field, value);
			}
		});
		return SecurityEngineEnvelope.ok(account);
	}

}
