package stubs.cassa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * What the CAS server loads its service registry from: the registered services (collection
 * "casServices", by registeredServiceId) and their access policies (collection "accessPolicies"),
 * pages of those not marked deleted, in the envelope {acknowleged, code, data: {total, items}}.
 */
@RestController
public class SecurityServicesController {

	private final Documents documents;

	public SecurityServicesController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/security/service/services")
	public Map<String, Object> services(@RequestParam(defaultValue = "0") int pageIndex,
			@RequestParam(defaultValue = "50") int pageSize) {
		return page(documents.find("casServices", d -> !Boolean.parseBoolean(String.valueOf(d.get("deleted")))), pageIndex, pageSize);
	}

	@GetMapping("/v1/security/service/services/registeredServiceId/{registeredServiceId}")
	public Map<String, Object> service(@PathVariable String registeredServiceId) {
		List<Map<String, Object>> services = documents.findBy("casServices", "registeredServiceId", registeredServiceId);
		return envelope(services.isEmpty() ? null : services.get(0));
	}

	@GetMapping("/v1/security/service/accessPolicies")
	public Map<String, Object> accessPolicies(@RequestParam(defaultValue = "0") int pageIndex,
			@RequestParam(defaultValue = "1000") int pageSize) {
		return page(documents.find("accessPolicies", d -> !Boolean.parseBoolean(String.valueOf(d.get("deleted")))), pageIndex, pageSize);
	}

	private static Map<String, Object> page(List<Map<String, Object>> matching, int pageIndex, int pageSize) {
		Map<String, Object> data = new HashMap<>();
		data.put("total", matching.size());
		data.put("items", matching.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList()));
		return envelope(data);
	}

	private static Map<String, Object> envelope(Object data) {
		Map<String, Object> body = new HashMap<>();
		body.put("acknowleged", data != null);
		body.put("code", data != null ? 0 : 404);
		body.put("data", data);
		return body;
	}

}
