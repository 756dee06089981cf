package stubs.cassa;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The query of the services registered with CAS (collection "casServices", see ServicesController)
 * and the access delegations of services (collection "casServiceAccessDelegations": applicationId,
 * username, expiredDate, accessUserId, delegateUserId): a page of those matching the query's mapBean
 * (a list value matches any of its elements, under the field's name or its singular, as
 * applicationIds for applicationId; "deleted": false matches records without the flag),
 * one by id, create (one per application, user and accessing user), change, remove.
 */
@RestController
public class ServiceAccessDelegationsController {

	private static final String DELEGATIONS = "casServiceAccessDelegations";

	private final Documents documents;

	public ServiceAccessDelegationsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/services")
	public Map<String, Object> services(@RequestBody(required = false) Map<String, Object> query) {
		return page("casServices", query);
	}

	@GetMapping("/v1/admin/services/accessDelegations")
	public Map<String, Object> delegations(@RequestBody(required = false) Map<String, Object> query) {
		return page(DELEGATIONS, query);
	}

	@GetMapping("/v1/admin/services/accessDelegations/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> delegation = documents.get(DELEGATIONS, id);
		return delegation == null ? AdminPage.error(404, "serviceAccessDelegation.not.exist") : AdminPage.ok(delegation);
	}

	@PostMapping("/v1/admin/services/accessDelegations")
	public Map<String, Object> create(@RequestBody Map<String, Object> delegation) {
		if (delegation.get("applicationId") == null || delegation.get("accessUserId") == null) {
			return AdminPage.error(400, "applicationId and accessUserId are required");
		}
		boolean exists = !documents.find(DELEGATIONS, known -> Objects.equals(known.get("applicationId"), delegation.get("applicationId"))
				&& Objects.equals(known.get("username"), delegation.get("username"))
				&& Objects.equals(known.get("accessUserId"), delegation.get("accessUserId"))).isEmpty();
		if (exists) {
			return AdminPage.error(409, "serviceAccessDelegation.exists");
		}
		delegation.remove("id");
		return AdminPage.ok(documents.save(DELEGATIONS, delegation));
	}

	@PutMapping("/v1/admin/services/accessDelegations/{id}")
	public Map<String, Object> update(@PathVariable String id, @RequestBody Map<String, Object> changes) {
		Map<String, Object> delegation = documents.get(DELEGATIONS, id);
		if (delegation == null) {
			return AdminPage.error(404, "serviceAccessDelegation.not.exist");
		}
		delegation.put("expiredDate", changes.get("expiredDate"));
		return AdminPage.ok(delegation);
	}

	@DeleteMapping("/v1/admin/services/accessDelegations/{id}")
	public Map<String, Object> delete(@PathVariable String id) {
		return documents.remove(DELEGATIONS, id) == null ? AdminPage.error(404, "serviceAccessDelegation.not.exist")
				: AdminPage.ok(Map.of("id", id));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> page(String collection, Map<String, Object> query) {
		Map<String, Object> request = query == null ? new HashMap<>() : query;
		Map<String, Object> mapBean = request.get("mapBean") == null ? new HashMap<>() : (Map<String, Object>) request.get("mapBean");
		List<Map<String, Object>> matching = documents.find(collection, document -> matches(document, mapBean));
		return AdminPage.of(request, matching);
	}

	/** Whether the document has each field of the mapBean (see the class comment). */
	static boolean matches(Map<String, Object> document, Map<String, Object> mapBean) {
		for (Map.Entry<String, Object> condition : mapBean.entrySet()) {
			String field = condition.getKey();
			Object wanted = condition.getValue();
			if (wanted instanceof Collection && !document.containsKey(field) && field.endsWith("s")) {
				field = field.substring(0, field.length() - 1);
			}
			Object value = document.get(field);
			if (wanted == null) {
				continue;
			}
			if (wanted instanceof Collection) {
				if (!((Collection<?>) wanted).stream().map(String::valueOf).anyMatch(w -> w.equals(String.valueOf(value)))) {
					return false;
				}
			} else if (Boolean.FALSE.equals(wanted) && value == null) {
				continue;
			} else if (!String.valueOf(wanted).equals(String.valueOf(value))) {
				return false;
			}
		}
		return true;
	}

}
