package stubs.devcentersa;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa: the scopes of a service (of one API version, or all; collection
 * "devServiceScopes") and the paged queries of the services' APIs, their fields and parameters
 * (collections "service-apis", "service-apiFields", "service-apiParameters"; mapBean as in
 * DevSaResources, e.g. scopeIds, serviceId, apiVersion).
 */
@RestController
public class DevSaServiceScopesController {

	private final Documents documents;

	public DevSaServiceScopesController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping({ "/v1/sa/development/devServiceScopes/service/{serviceId}",
			"/v1/sa/development/devServiceScopes/service/{serviceId}/apiVersion/{apiVersion}" })
	public Map<String, Object> scopes(@PathVariable String serviceId, @PathVariable(required = false) String apiVersion) {
		return DevSaResources.ok(Map.of("items", documents.find("devServiceScopes", scope -> serviceId.equals(scope.get("serviceId"))
				&& (apiVersion == null || apiVersion.equals(scope.get("apiVersion"))))));
	}

	@PostMapping("/v1/sa/development/service/apis/{list:queryApiList|queryApiFieldList|queryApiParameterList}/post")
	public Map<String, Object> query(@PathVariable String list, @RequestBody Map<String, Object> query) {
		String collection = "queryApiList".equals(list) ? "service-apis" : "queryApiFieldList".equals(list) ? "service-apiFields" : "service-apiParameters";
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, collection, DevSaResources.mapBean(query)), query));
	}
}
