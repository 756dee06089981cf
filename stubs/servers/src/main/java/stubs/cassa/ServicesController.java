package stubs.cassa;

import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The services registered with CAS (collection "casServices"): registration of a new one, which
 * needs an application id and a service id and takes each application once.
 */
@RestController
public class ServicesController {

	private static final String SERVICES = "casServices";

	private final Documents documents;

	public ServicesController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/admin/services")
	public Map<String, Object> create(@RequestBody Map<String, Object> service) {
		if (service.get("applicationId") == null || service.get("serviceId") == null) {
			return AdminPage.error(400, "applicationId and serviceId are required");
		}
		if (!documents.findBy(SERVICES, "applicationId", service.get("applicationId")).isEmpty()) {
			return AdminPage.error(409, "service.applicationId.exist");
		}
		service.remove("id");
		service.put("registeredServiceId", documents.list(SERVICES).size() + 1);
		return AdminPage.ok(documents.save(SERVICES, service));
	}

}
