package stubs.cassa;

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
 * The federation bindings CAS keeps by user number (collection "casFederations": userNo,
 * federatedType, federatedId, federatedInfo, ...): query, create, change, remove, bind (one per user
 * and type), look-ups by type and provider id or by type and user number.
 */
@RestController
public class FederationsController {

	private static final String FEDERATIONS = "casFederations";

	private final Documents documents;

	public FederationsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/federations")
	public Map<String, Object> query(@RequestParam(name = "mapBean[userNo]", required = false) String userNo,
			@RequestParam(name = "mapBean[federatedType]", required = false) String federatedType) {
		List<Map<String, Object>> items = documents.find(FEDERATIONS, f -> (userNo == null || userNo.equals(String.valueOf(f.get("userNo"))))
				&& (federatedType == null || federatedType.equals(f.get("federatedType"))));
		return AdminPage.ok(Map.of("recordCount", items.size(), "items", items));
	}

	@PostMapping("/v1/admin/federations")
	public Map<String, Object> create(@RequestBody Map<String, Object> federation) {
		return AdminPage.ok(documents.save(FEDERATIONS, federation));
	}

	@PutMapping("/v1/admin/federations")
	public Map<String, Object> update(@RequestBody Map<String, Object> federation) {
		if (federation.get("id") == null || documents.get(FEDERATIONS, federation.get("id").toString()) == null) {
			return AdminPage.error(404, "federation.not.exist");
		}
		return AdminPage.ok(documents.save(FEDERATIONS, federation));
	}

	@DeleteMapping("/v1/admin/federations/{id}")
	public Map<String, Object> delete(@PathVariable String id) {
		return documents.remove(FEDERATIONS, id) == null ? AdminPage.error(404, "federation.not.exist") : AdminPage.ok(Map.of("id", id));
	}

	@PostMapping("/v1/admin/federations/bind")
	public Map<String, Object> bind(@RequestBody Map<String, Object> federation) {
		byUser(String.valueOf(federation.get("federatedType")), String.valueOf(federation.get("userNo")))
				.forEach(bound -> documents.remove(FEDERATIONS, bound.get("id").toString()));
		return AdminPage.ok(documents.save(FEDERATIONS, federation));
	}

	@DeleteMapping("/v1/admin/federations/federatedType/{federatedType}/userNo/{userNo}")
	public Map<String, Object> deleteByUser(@PathVariable String federatedType, @PathVariable String userNo,
			@RequestParam(required = false) String federatedId) {
		byUser(federatedType, userNo).stream().filter(bound -> federatedId == null || federatedId.equals(bound.get("federatedId")))
				.forEach(bound -> documents.remove(FEDERATIONS, bound.get("id").toString()));
		return AdminPage.ok(Map.of("userNo", userNo));
	}

	@GetMapping("/v1/admin/federations/federatedType/{federatedType}/federatedId/{federatedId}")
	public Map<String, Object> loadByFederatedId(@PathVariable String federatedType, @PathVariable String federatedId) {
		return first(documents.find(FEDERATIONS, f -> federatedType.equals(f.get("federatedType")) && federatedId.equals(f.get("federatedId"))));
	}

	@GetMapping("/v1/admin/federations/federatedType/{federatedType}/userNo/{userNo}")
	public Map<String, Object> loadByUser(@PathVariable String federatedType, @PathVariable String userNo) {
		return first(byUser(federatedType, userNo));
	}

	private List<Map<String, Object>> byUser(String federatedType, String userNo) {
		return documents.find(FEDERATIONS, f -> federatedType.equals(f.get("federatedType")) && Objects.equals(userNo, String.valueOf(f.get("userNo"))));
	}

	private static Map<String, Object> first(List<Map<String, Object>> found) {
		return found.isEmpty() ? AdminPage.error(404, "federation.not.exist") : AdminPage.ok(found.get(0));
	}

}
