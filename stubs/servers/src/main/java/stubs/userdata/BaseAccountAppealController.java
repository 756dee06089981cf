package stubs.userdata;

import java.util.Date;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Account appeals (collection "accountAppeals": accountId, userId, accountAppealType, auditStatus
 * "1" waiting / "2" passed / "6" recalled ...): submit (waiting), read, query by mapBean fields,
 * change, recall a waiting one, and, once passed, reset the password (hashed), secure phone or
 * secure e-mail of the appeal's account and user.
 */
@RestController
public class BaseAccountAppealController {

	private static final String APPEALS = "accountAppeals";

	private final Documents documents;

	public BaseAccountAppealController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/api/v1/base/accountAppeals")
	public Map<String, Object> create(@RequestBody Map<String, Object> appeal) {
		Map<String, Object> account = appeal.get("accountId") == null ? null : documents.get("accounts", appeal.get("accountId").toString());
		if (account == null) {
			return Map.of("code", 404, "message", "account.not.exist");
		}
		appeal.remove("id");
		appeal.put("userId", account.get("userId"));
		appeal.put("accountName", account.get("accountName"));
		appeal.put("auditStatus", "1");
		appeal.put("addTime", new Date());
		return SecurityAccountsController.ok(documents.save(APPEALS, appeal));
	}

	@GetMapping("/api/v1/base/accountAppeals/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> appeal = documents.get(APPEALS, id);
		return appeal == null ? Map.of("code", 404, "message", "accountAppeal.not.exist") : SecurityAccountsController.ok(appeal);
	}

	@GetMapping("/api/v1/base/accountAppeals")
	public Map<String, Object> list(@RequestParam Map<String, String> params) {
		return SecurityAccountsController.ok(Map.of("items", documents.find(APPEALS, appeal -> params.entrySet().stream()
				.filter(p -> p.getKey().startsWith("mapBean[")).allMatch(p -> p.getValue().equals(String.valueOf(
						appeal.get(p.getKey().substring("mapBean[".length(), p.getKey().length() - 1))))))));
	}

	@PutMapping("/api/v1/base/accountAppeals/{id}")
	public Map<String, Object> update(@PathVariable String id, @RequestBody Map<String, Object> changes) {
		Map<String, Object> appeal = documents.get(APPEALS, id);
		if (appeal == null) {
			return Map.of("code", 404, "message", "accountAppeal.not.exist");
		}
		changes.forEach((field, value) -> {
			if (value != null && !"id".equals(field)) {
				appeal.put(field, value);
			}
		});
		return SecurityAccountsController.ok(appeal);
	}

	@PutMapping("/api/v1/base/accountAppeals/{id}/recall")
	public Map<String, Object> recall(@PathVariable String id) {
		Map<String, Object> appeal = documents.get(APPEALS, id);
		if (appeal == null || !"1".equals(appeal.get("auditStatus"))) {
			return Map.of("code", 1, "message", "accountAppeal.not.waiting");
		}
		appeal.put("auditStatus", "6");
		return SecurityAccountsController.ok(appeal);
	}

	@PutMapping("/api/v1/base/accountAppeals/{id}/reset")
	public Map<String, Object> reset(@PathVariable String id, @RequestBody Map<String, Object> reset) {
		Map<String, Object> appeal = documents.get(APPEALS, id);
		if (appeal == null || !"2".equals(appeal.get("auditStatus"))) {
			return Map.of("code", 1, "message", "accountAppeal.not.passed");
		}
		String userId = String.valueOf(appeal.get("userId"));
		if (reset.get("password") != null) {
			Map<String, Object> account = documents.get("accounts", String.valueOf(appeal.get("accountId")));
			account.put("password", BaseUserController.encode(reset.get("password").toString()));
		}
		Map<String, Object> safety = documents.get("safeties", userId);
		if (safety == null) {
			safety = new java.util.HashMap<>(Map.of("id", userId, "userId", userId));
		}
		if (reset.get("mobile") != null) {
			safety.put("securePhone", reset.get("mobile"));
		}
		if (reset.get("email") != null) {
			safety.put("secureEmail", reset.get("email"));
		}
		documents.save("safeties", safety);
		return SecurityAccountsController.ok(appeal);
	}

}
