package stubs.devcentersa;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa: the API versions (collection "devServiceSpecs": serviceId, apiVersion, ...)
 * of a list of services.
 */
@RestController
public class DevSaServiceSpecsController {

	private final Documents documents;

	public DevSaServiceSpecsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/sa/development/devServiceSpecs/services")
	public Map<String, Object> listSpecByServiceIds(@RequestBody List<String> serviceIds) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("items", documents.find("devServiceSpecs", spec -> serviceIds.contains(String.valueOf(spec.get("serviceId")))));
		return DevSaResources.ok(data);
	}
}
