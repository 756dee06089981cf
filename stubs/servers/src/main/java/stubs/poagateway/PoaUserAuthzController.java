/*
 * Serves POA user look-ups and an account's roles in an application from the "users" and "roles"
 * collections. Each role's "accounts" list is removed from the answer. An unknown account gives
 * 404.
 */
package stubs.poagateway;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * The POA user look-up by account name and the roles an account holds in an application, as the
 * backend's POA proxy calls them through the gateway.
 */
@RestController
public class PoaUserAuthzController {

	private final Documents documents;

	public PoaUserAuthzController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/user/users/accountName/{accountName}")
	public Map<String, Object> user(@PathVariable String accountName) {
		List<Map<String, Object>> users = documents.findBy("users", "accountName", accountName);
		if (users.isEmpty()) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return ok(users.get(0));
	}

	@GetMapping("/v1/authz/application/{applicationId}/account/{username}/roles")
	public Map<String, Object> accountRoles(@PathVariable String applicationId, @PathVariable String username) {
		if (documents.findBy("users", "accountName", username).isEmpty()) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		List<Map<String, Object>> roles = documents.findBy("roles", "applicationId", applicationId).stream()
				.filter(role -> role.get("accounts") instanceof Collection && ((Collection<?>) role.get("accounts")).contains(username))
				.map(role -> {
					Map<String, Object> copy = new HashMap<>(role);
					copy.remove("accounts");
					return copy;
				}).collect(Collectors.toList());
		Map<String, Object> data = new HashMap<>();
		data.put("username", username);
		data.put("applicationId", applicationId);
		data.put("roles", roles);
		return ok(data);
	}

	static Map<String, Object> ok(Object data) {
		return Map.of("code", 0, "message", "success", "data", data);
	}

}
