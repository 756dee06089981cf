package stubs.cassa;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The IPs and clients an account signed in with (collections "accountUsedIps": userId, username,
 * ip, trusted, lastUsedTime; "accountUsedAgents": userId, username, fingerprintId, userAgent,
 * trusted, lastUsedTime). Saving one the account used before only moves its lastUsedTime; a new one
 * is added, not trusted.
 */
@RestController
public class AccountUsedController {

	private final Documents documents;

	public AccountUsedController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/admin/accountUsedIps/saveUsedIp")
	public Map<String, Object> saveUsedIp(@RequestBody Map<String, Object> used) {
		return save("accountUsedIps", used, "username", "ip");
	}

	@PostMapping("/v1/admin/accountUsedAgents/saveUsedAgent")
	public Map<String, Object> saveUsedAgent(@RequestBody Map<String, Object> used) {
		return save("accountUsedAgents", used, "username", "fingerprintId", "userAgent");
	}

	private Map<String, Object> save(String collection, Map<String, Object> used, String... keys) {
		List<Map<String, Object>> known = documents.find(collection, document -> {
			for (String key : keys) {
				if (!Objects.equals(document.get(key), used.get(key))) {
					return false;
				}
			}
			return true;
		});
		if (!known.isEmpty()) {
			known.get(0).put("lastUsedTime", used.get("lastUsedTime"));
			return SecurityEngineEnvelope.ok(known.get(0));
		}
		used.remove("id");
		used.putIfAbsent("trusted", false);
		return SecurityEngineEnvelope.ok(documents.save(collection, used));
	}

}
