package stubs.userdata;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Users (collection "users": uid, name, phoneNumber, email, certificateNumber, imageUrl, completed,
 * ...): one by id, a list by uid, certificate number or ids, a change of some fields, and a new
 * password ("password" or "passWord"), which goes to all the user's accounts (collection "accounts",
 * userId) as {SHA256} and three SHA-256 rounds in hex; the current password is refused.
 */
@RestController
public class BaseUserController {

	private final Documents documents;

	public BaseUserController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/user/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> user = documents.get("users", id);
		return user == null ? Map.of("code", 404, "message", "user.not.exist") : SecurityAccountsController.ok(user);
	}

	@GetMapping("/api/v1/base/user/list")
	public Map<String, Object> list(@RequestParam(required = false) String uid, @RequestParam(required = false) String certificateNumber,
			@RequestParam(required = false) String ids) {
		List<String> idList = ids == null ? null : Arrays.asList(ids.split(","));
		List<Map<String, Object>> items = documents.find("users", user -> (uid == null || Objects.equals(uid, user.get("uid")))
				&& (certificateNumber == null || Objects.equals(certificateNumber, user.get("certificateNumber")))
				&& (idList == null || idList.contains(String.valueOf(user.get("id")))));
		return SecurityAccountsController.ok(Map.of("items", items));
	}

	@PutMapping("/api/v1/base/user/{id}")
	public Map<String, Object> update(@PathVariable String id, @RequestBody Map<String, Object> changes) {
		Map<String, Object> user = documents.get("users", id);
		if (user == null) {
			return Map.of("code", 404, "message", "user.not.exist");
		}
		changes.forEach((field, value) -> {
			if (value != null) {
				user.put(field, value);
			}
		});
		return SecurityAccountsController.ok(user);
	}

	@PutMapping("/api/v1/base/user/updatePassWord/{id}")
	public Map<String, Object> updatePassword(@PathVariable String id, @RequestBody Map<String, Object> pwd) {
		List<Map<String, Object>> accounts = documents.findBy("accounts", "userId", id);
		if (documents.get("users", id) == null || accounts.isEmpty()) {
			return Map.of("code", 404, "message", "user.not.exist");
		}
		String password = encode(String.valueOf(pwd.get("password") != null ? pwd.get("password") : pwd.get("passWord")));
		if (accounts.stream().anyMatch(account -> password.equals(account.get("password")))) {
			return Map.of("code", 10001, "message", "新密码不能与原密码相同");
		}
		accounts.forEach(account -> account.put("password", password));
		return SecurityAccountsController.ok(Map.of("id", id));
	}

	static String encode(String raw) {
		return "{SHA256}" + sha256(sha256(sha256(raw)));
	}

	private static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
