package stubs.userdata;

import java.util.HashMap;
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
 * The security information of users (collection "safeties", id = userId: securePhone, secureEmail,
 * secureQuestion1/2 and answers, otpSecret): one user's (empty when none is kept), the users that
 * have a secure phone or e-mail, a change of some fields.
 */
@RestController
public class BaseSafetyController {

	private final Documents documents;

	public BaseSafetyController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/safety/{userId}")
	public Map<String, Object> get(@PathVariable String userId) {
		Map<String, Object> safety = documents.get("safeties", userId);
		return SecurityAccountsController.ok(safety == null ? Map.of("userId", userId) : safety);
	}

	@GetMapping("/api/v1/base/safety/list")
	public Map<String, Object> list(@RequestParam(required = false) String securePhone, @RequestParam(required = false) String secureEmail) {
		List<Map<String, Object>> items = documents.find("safeties",
				safety -> (securePhone == null || Objects.equals(securePhone, safety.get("securePhone")))
						&& (secureEmail == null || Objects.equals(secureEmail, safety.get("secureEmail"))));
		return SecurityAccountsController.ok(Map.of("items", items));
	}

	@PutMapping("/api/v1/base/safety/{userId}")
	public Map<String, Object> update(@PathVariable String userId, @RequestBody Map<String, Object> changes) {
		Map<String, Object> safety = documents.get("safeties", userId);
		if (safety == null) {
			safety = new HashMap<>();
			safety.put("id", userId);
			safety.put("userId", userId);
		}
		safety.putAll(changes);
		return SecurityAccountsController.ok(documents.save("safeties", safety));
	}

}
