package stubs.userdata;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The bindings of user-data-service's federations (collection "federations", see
 * BaseFederationController) by user id: change, remove, bind (one binding per user and type), and
 * look-ups by type and provider id or by type and user.
 */
@RestController
public class BaseFederationBindingController {

	private static final String FEDERATIONS = "federations";

	private final Documents documents;

	public BaseFederationBindingController(Documents documents) {
		this.documents = documents;
	}

	@PutMapping("/api/v1/base/federation")
	public Map<String, Object> update(@RequestBody Map<String, Object> federation) {
		if (federation.get("id") == null || documents.get(FEDERATIONS, federation.get("id").toString()) == null) {
			return Map.of("code", 404, "message", "federation.not.exist");
		}
		return SecurityAccountsController.ok(documents.save(FEDERATIONS, federation));
	}

	@DeleteMapping("/api/v1/base/federation/{id}")
	public Map<String, Object> delete(@PathVariable String id) {
		return documents.remove(FEDERATIONS, id) == null ? Map.of("code", 404, "message", "federation.not.exist")
				: SecurityAccountsController.ok(Map.of("id", id));
	}

	@PostMapping("/api/v1/base/federation/bind")
	public Map<String, Object> bind(@RequestBody Map<String, Object> federation) {
		byUser(String.valueOf(federation.get("federatedType")), String.valueOf(federation.get("userId")))
				.forEach(bound -> documents.remove(FEDERATIONS, bound.get("id").toString()));
		federation.remove("id");
		return SecurityAccountsController.ok(documents.save(FEDERATIONS, federation));
	}

	@DeleteMapping("/api/v1/base/federation/federatedType/{federatedType}/userId/{userId}")
	public Map<String, Object> deleteByUser(@PathVariable String federatedType, @PathVariable String userId,
			@RequestParam(required = false) String federatedId) {
		byUser(federatedType, userId).stream().filter(bound -> federatedId == null || federatedId.equals(bound.get("federatedId")))
				.forEach(bound -> documents.remove(FEDERATIONS, bound.get("id").toString()));
		return SecurityAccountsController.ok(Map.of("userId", userId));
	}

	@GetMapping("/api/v1/base/federation/federatedType/{federatedType}/federatedId/{federatedId}")
	public Map<String, Object> loadByFederatedId(@PathVariable String federatedType, @PathVariable String federatedId) {
		return first(documents.find(FEDERATIONS, f -> federatedType.equals(f.get("federatedType")) && federatedId.equals(f.get("federatedId"))));
	}

	@GetMapping("/api/v1/base/federation/federatedType/{federatedType}/userId/{userId}")
	public Map<String, Object> loadByUser(@PathVariable String federatedType, @PathVariable String userId) {
		return first(byUser(federatedType, userId));
	}

	private List<Map<String, Object>> byUser(String federatedType, String userId) {
		return documents.find(FEDERATIONS, f -> federatedType.equals(f.get("federatedType")) && Objects.equals(userId, String.valueOf(f.get("userId"))));
	}

	private static Map<String, Object> first(List<Map<String, Object>> found) {
		return found.isEmpty() ? Map.of("code", 404, "message", "federation.not.exist") : SecurityAccountsController.ok(found.get(0));
	}

}
