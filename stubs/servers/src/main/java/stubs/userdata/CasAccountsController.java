package stubs.userdata;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The security account calls of the CAS server: accounts of a user id, making an account the
 * default one of its user, rating a password, and the last IP an account signed in from
 * (collection "accounts": lastIp).
 */
@RestController
public class CasAccountsController {

	private final Documents documents;

	public CasAccountsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/security/accounts/userId/{userId}")
	public Map<String, Object> byUserId(@PathVariable String userId) {
		return SecurityAccountsController.ok(Collections.singletonMap("accounts", documents.findBy("accounts", "userId", userId)));
	}

	@PostMapping("/api/v1/security/accounts/defaultAccountName/{accountName}")
	public Map<String, Object> defaultAccountName(@PathVariable String accountName) {
		List<Map<String, Object>> accounts = documents.findBy("accounts", "accountName", accountName);
		if (accounts.isEmpty()) {
			return Map.of("code", 404, "message", "account.not.exist");
		}
		Object userId = accounts.get(0).get("userId");
		for (Map<String, Object> account : documents.findBy("accounts", "userId", userId)) {
			account.put("defaultAccount", Objects.equals(account.get("accountName"), accountName));
		}
		return SecurityAccountsController.ok(accounts.get(0));
	}

	/** Weak: shorter than 8, or of one kind of character only (digits, letters, others). */
	@PostMapping("/api/v1/security/accounts/passwordDetect")
	public Map<String, Object> passwordDetect(@RequestBody Map<String, Object> request) {
		String password = String.valueOf(request.getOrDefault("password", ""));
		int kinds = (password.matches(".*\\d.*") ? 1 : 0) + (password.matches(".*[A-Za-z].*") ? 1 : 0)
				+ (password.matches(".*[^A-Za-z\\d].*") ? 1 : 0);
		boolean weak = password.length() < 8 || kinds < 2;
		Map<String, Object> data = new HashMap<>();
		data.put("weak", weak);
		data.put("level", weak ? "WEAK" : kinds == 3 ? "STRONG" : "MEDIUM");
		data.put("message", weak ? "password.weak" : "password.ok");
		return SecurityAccountsController.ok(data);
	}

	@GetMapping("/api/v1/security/accounts/lastIp/{accountName}")
	public Map<String, Object> lastIp(@PathVariable String accountName) {
		List<Map<String, Object>> accounts = documents.findBy("accounts", "accountName", accountName);
		Map<String, Object> data = new HashMap<>();
		data.put("lastIp", accounts.isEmpty() ? null : accounts.get(0).get("lastIp"));
		return SecurityAccountsController.ok(data);
	}

}
