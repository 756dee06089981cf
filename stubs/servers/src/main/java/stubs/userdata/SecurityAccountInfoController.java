package stubs.userdata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The security account of an account name (collection "accounts") with the ids of its groups
 * (collection "accountGroups"), in the { code, message, data: { account, groupIds } } envelope.
 */
@RestController
public class SecurityAccountInfoController {

	private final Documents documents;

	public SecurityAccountInfoController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/security/accounts/securityAccountInfo/{accountName}")
	public Map<String, Object> securityAccountInfo(@PathVariable String accountName) {
		List<Map<String, Object>> accounts = documents.findBy("accounts", "accountName", accountName);
		Map<String, Object> data = new LinkedHashMap<>();
		Map<String, Object> account = accounts.isEmpty() ? null : accounts.get(0);
		data.put("account", account);
		data.put("groupIds", account == null ? List.of() : documents.findBy("accountGroups", "accountId", account.get("id")).stream()
				.map(link -> link.get("groupId")).collect(Collectors.toList()));
		return SecurityAccountsController.ok(data);
	}

}
