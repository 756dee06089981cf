package stubs.cassa;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The CAS service registry (collection "casServices"): one service by id or by its application,
 * changes (the body carries the id) and removal, as developer-center-bff calls them.
 */
@RestController
public class ServicesChangeController {

	private static final String SERVICES = "casServices";

	private final Documents documents;

	public ServicesChangeController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/services/{id}")
	public Map<String, Object> load(@PathVariable String id) {
		Map<String, Object> service = documents.get(SERVICES, id);
		return service == null ? AdminPage.error(404, "service.not.exist") : AdminPage.ok(service);
	}

	@GetMapping("/v1/admin/services/applicationId/{applicationId}")
	public Map<String, Object> loadByApplicationId(@PathVariable String applicationId) {
		List<Map<String, Object>> found = documents.findBy(SERVICES, "applicationId", applicationId);
		return found.isEmpty() ? AdminPage.error(404, "service.not.exist") : AdminPage.ok(found.get(0));
	}

	@PutMapping("/v1/admin/services")
	public Map<String, Object> update(@RequestBody Map<String, Object> changes) {
		Map<String, Object> service = changes.get("id") == null ? null : documents.get(SERVICES, changes.get("id").toString());
		if (service == null) {
			return AdminPage.error(404, "service.not.exist");
		}
		changes.forEach((key, value) -> {
			if (value != null) {
				service.put(key, value);
			}
		});
		return AdminPage.ok(service);
	}

	@DeleteMapping("/v1/admin/services/{id}")
	public Map<String, Object> delete(@PathVariable String id) {
		Map<String, Object> service = documents.remove(SERVICES, id);
		return service == null ? AdminPage.error(404, "service.not.exist") : AdminPage.ok(service);
	}
}
