package stubs.userdata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * The base account API of the activation (collection "accounts": accountName, password, userId,
 * activation, state, ...; answers without an envelope): an account by name, a user's accounts,
 * accounts by certificate number or names, and activating accounts while setting the user's
 * password (hashed as BaseUserController does), phone, e-mail and security questions.
 */
@RestController
public class BaseAccountActivationController {

	private final Documents documents;

	public BaseAccountActivationController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/account/find/{accountName}")
	public Map<String, Object> find(@PathVariable String accountName) {
		return documents.findBy("accounts", "accountName", accountName).stream().findFirst()
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
	}

	@GetMapping("/api/v1/base/account/getUserAccountList")
	public Map<String, Object> userAccounts(@RequestParam String userId) {
		return Map.of("accounts", documents.findBy("accounts", "userId", userId));
	}

	@GetMapping("/api/v1/base/account/list")
	public List<Map<String, Object>> list(@RequestParam(required = false) String certificateNumber,
			@RequestParam(required = false) String accountNames) {
		List<String> names = accountNames == null ? null : Arrays.asList(accountNames.split(","));
		return documents.find("accounts", account -> (certificateNumber == null || certificateNumber.equals(account.get("certificateNumber")))
				&& (names == null || names.contains(String.valueOf(account.get("accountName")))));
	}

	@PutMapping("/api/v1/base/account/activationAndUpdate/{id}")
	public Map<String, Object> activationAndUpdate(@PathVariable String id, @RequestBody Map<String, Object> userModel) {
		return activationAndUpdateBatch(id, userModel);
	}

	@PutMapping("/api/v1/base/account/activationAndUpdateBatch")
	public Map<String, Object> activationAndUpdateBatch(@RequestParam String ids, @RequestBody Map<String, Object> userModel) {
		List<Map<String, Object>> accounts = Arrays.stream(ids.split(",")).map(id -> documents.get("accounts", id))
				.collect(Collectors.toList());
		if (accounts.contains(null)) {
			return Map.of("code", 404, "message", "account.not.exist");
		}
		for (Map<String, Object> account : accounts) {
			if (userModel.get("passWord") != null) {
				account.put("password", BaseUserController.encode(userModel.get("passWord").toString()));
			}
			if (Boolean.TRUE.equals(userModel.get("activation"))) {
				account.put("activation", true);
			}
			Map<String, Object> user = documents.get("users", String.valueOf(account.get("userId")));
			if (user != null) {
				copy(userModel, "phoneNumber", user, "phoneNumber");
				copy(userModel, "email", user, "email");
				copy(userModel, "completed", user, "completed");
			}
			Map<String, Object> safety = documents.get("safeties", String.valueOf(account.get("userId")));
			if (safety != null) {
				copy(userModel, "question1", safety, "secureQuestion1");
				copy(userModel, "question1Answer", safety, "secureQuestion1Answer");
				copy(userModel, "question2", safety, "secureQuestion2");
				copy(userModel, "question2Answer", safety, "secureQuestion2Answer");
			}
		}
		return Map.of("code", 0, "message", "success");
	}

	private static void copy(Map<String, Object> from, String field, Map<String, Object> to, String toField) {
		if (from.get(field) != null) {
			to.put(toField, from.get(field));
		}
	}

}
