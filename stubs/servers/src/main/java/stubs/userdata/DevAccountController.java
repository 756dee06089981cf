package stubs.userdata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The developer accounts of the developer center: saves (by accountName, creating or updating) the
 * account (collection "accounts": accountName, password as BaseUserController hashes it, userId,
 * state, activation, isDataCenter, accountExpiryDate in ms, identityType and organization by code, the
 * user nested) and its user (collection "users": uid, name, phoneNumber, email, certificateNumber,
 * ...); answers { account } without an envelope.
 */
@RestController
public class DevAccountController {

	private static final String[] USER_FIELDS = { "uid", "name", "nameSpelling", "fullNameSpelling", "certificateNumber", "phoneNumber",
			"email", "imageUrl" };

	private final Documents documents;

	public DevAccountController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/api/v1/dev/account")
	public Map<String, Object> saveOrUpdate(@RequestBody Map<String, Object> developer) {
		List<Map<String, Object>> found = documents.findBy("accounts", "accountName", developer.get("accountName"));
		Map<String, Object> account = found.isEmpty() ? new LinkedHashMap<>() : found.get(0);
		Map<String, Object> user = account.get("userId") == null ? null : documents.get("users", String.valueOf(account.get("userId")));
		if (user == null) {
			user = documents.save("users", new LinkedHashMap<>());
		}
		for (String field : USER_FIELDS) {
			if (developer.get(field) != null) {
				user.put(field, developer.get(field));
			}
		}
		if (developer.get("certificateTypeCode") != null) {
			user.put("certificateType", Map.of("code", developer.get("certificateTypeCode")));
		}
		account.put("accountName", developer.get("accountName"));
		if (developer.get("passWord") != null) {
			account.put("password", BaseUserController.encode(String.valueOf(developer.get("passWord"))));
		}
		account.put("userId", user.get("id"));
		account.put("user", user);
		account.put("state", developer.getOrDefault("state", "NORMAL"));
		account.put("activation", developer.get("activation"));
		account.put("isDataCenter", developer.get("dataCenter"));
		account.put("accountExpiryDate", developer.get("accountExpiryDateMills"));
		account.put("certificateNumber", developer.get("certificateNumber"));
		account.put("phoneNumber", developer.get("phoneNumber"));
		account.put("email", developer.get("email"));
		if (developer.get("identityTypeCode") != null) {
			account.put("identityType", Map.of("code", developer.get("identityTypeCode")));
		}
		if (developer.get("organizationCode") != null) {
			account.put("organization", Map.of("code", developer.get("organizationCode")));
		}
		return Map.of("account", documents.save("accounts", account));
	}

}
