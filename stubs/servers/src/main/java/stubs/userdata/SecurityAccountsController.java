package stubs.userdata;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The security account look-ups: accounts by name, phone number, e-mail, certificate number or uid,
 * and the ids of an account's groups (collection "accountGroups": accountId, groupId).
 */
@RestController
public class SecurityAccountsController {

	private final Documents documents;

	public SecurityAccountsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/security/accounts/{field:accountName|phoneNumber|email|certificateNumber|uid}/{value}")
	public Map<String, Object> accounts(@PathVariable String field, @PathVariable String value) {
		return ok(Collections.singletonMap("accounts", documents.findBy("accounts", field, value)));
	}

	@GetMapping("/api/v1/security/accounts/accountGroupIds/{accountId}")
	public Map<String, Object> accountGroupIds(@PathVariable String accountId) {
		List<Object> groupIds = documents.findBy("accountGroups", "accountId", accountId).stream()
				.map(link -> link.get("groupId")).collect(Collectors.toList());
		return ok(Collections.singletonMap("groupIds", groupIds));
	}

	static Map<String, Object> ok(Object data) {
		return Map.of("code", 0, "message", "success", "data", data);
	}

}
