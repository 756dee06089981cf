package stubs.userdata;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Federation bindings (collection "federations": userId, userNo, federatedType, federatedId,
 * federatedInfo, federatedLogo, wxType, openid): query by user id, type and provider id; save a
 * binding (one per type and provider id).
 */
@RestController
public class BaseFederationController {

	private final Documents documents;

	public BaseFederationController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/federation")
	public Map<String, Object> query(@RequestParam(defaultValue = "0") int pageIndex, @RequestParam(defaultValue = "99") int pageSize,
			@RequestParam(name = "mapBean[userId]", required = false) String userId,
			@RequestParam(name = "mapBean[federatedType]", required = false) String federatedType,
			@RequestParam(name = "mapBean[federatedId]", required = false) String federatedId) {
		List<Map<String, Object>> federations = documents.find("federations", f -> matches(f, "userId", userId)
				&& matches(f, "federatedType", federatedType) && matches(f, "federatedId", federatedId));
		List<Map<String, Object>> items = federations.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList());
		return SecurityAccountsController.ok(Map.of("pageIndex", pageIndex, "pageSize", pageSize, "recordCount", federations.size(),
				"items", items));
	}

	@PostMapping("/api/v1/base/federation")
	public Map<String, Object> save(@RequestBody Map<String, Object> federation) {
		documents.find("federations", f -> Objects.equals(f.get("federatedType"), federation.get("federatedType"))
				&& Objects.equals(f.get("federatedId"), federation.get("federatedId")))
				.forEach(f -> federation.put("id", f.get("id")));
		return SecurityAccountsController.ok(documents.save("federations", federation));
	}

	private static boolean matches(Map<String, Object> document, String field, String value) {
		return value == null || Objects.equals(String.valueOf(document.get(field)), value);
	}

}
