package stubs.devcentersa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa: the API versions of services. Each saved edit is one document of
 * "devServiceSpecs" (serviceId, apiVersion, editVersion, description, enabled, published,
 * publishStage, useStatus); saving one also keeps its scopes in "devServiceScopes" (serviceId,
 * apiVersion, name, description, categoryId; one per name) and its APIs in "service-apis" (serviceId,
 * apiVersion, scopeId, operationId, ...). A version is loaded as its latest edit; its states are set
 * on all its edits (mapBean[available] for the mapBean[list] versions); removing it removes its
 * edits and scopes.
 */
@RestController
public class DevSaServiceSpecVersionsController {

	private static final String SPECS = "/v1/sa/development/devServiceSpecs";

	private final Documents documents;

	public DevSaServiceSpecVersionsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping(SPECS)
	@SuppressWarnings("unchecked")
	public Map<String, Object> create(@RequestBody Map<String, Object> request) {
		String serviceId = String.valueOf(request.get("serviceId"));
		String apiVersion = String.valueOf(request.get("apiVersion"));
		Map<String, String> scopeIds = new LinkedHashMap<>();
		for (Map<String, Object> dto : (Collection<Map<String, Object>>) request.getOrDefault("scopeDtos", List.of())) {
			Map<String, Object> scope = documents.find("devServiceScopes", s -> serviceId.equals(s.get("serviceId"))
					&& apiVersion.equals(s.get("apiVersion")) && String.valueOf(dto.get("name")).equals(s.get("name"))).stream().findFirst()
					.orElseGet(() -> DevSaResources.create(documents, "devServiceScopes",
							new LinkedHashMap<>(Map.of("serviceId", serviceId, "apiVersion", apiVersion, "enabled", true))));
			scope.putAll(dto);
			scopeIds.put(String.valueOf(dto.get("name")), String.valueOf(scope.get("id")));
		}
		for (Map<String, Object> dto : (Collection<Map<String, Object>>) request.getOrDefault("apiDtos", List.of())) {
			Map<String, Object> api = new LinkedHashMap<>(dto);
			api.put("serviceId", serviceId);
			api.put("apiVersion", apiVersion);
			api.put("scopeId", scopeIds.get(String.valueOf(dto.get("scope"))));
			api.put("id", serviceId + "#" + apiVersion + "#" + dto.get("operationId"));
			DevSaResources.create(documents, "service-apis", api);
		}
		Map<String, Object> spec = new LinkedHashMap<>(request);
		spec.keySet().removeAll(List.of("scopeDtos", "apiDtos", "tagDtos", "categoryDtos", "id"));
		spec.put("scopeCount", scopeIds.size());
		return DevSaResources.ok(DevSaResources.create(documents, "devServiceSpecs", spec));
	}

	@GetMapping(SPECS + "/service/{serviceId}/apiVersion/{apiVersion}")
	public Map<String, Object> loadSpec(@PathVariable String serviceId, @PathVariable String apiVersion) {
		List<Map<String, Object>> edits = edits(serviceId, apiVersion);
		return edits.isEmpty() ? Map.of("code", 404, "message", "not found") : DevSaResources.ok(edits.get(0));
	}

	@DeleteMapping(SPECS + "/service/{serviceId}/apiVersion/{apiVersion}")
	public Map<String, Object> removeSpec(@PathVariable String serviceId, @PathVariable String apiVersion) {
		edits(serviceId, apiVersion).forEach(edit -> documents.remove("devServiceSpecs", String.valueOf(edit.get("id"))));
		documents.find("devServiceScopes", s -> serviceId.equals(s.get("serviceId")) && apiVersion.equals(s.get("apiVersion")))
				.forEach(scope -> documents.remove("devServiceScopes", String.valueOf(scope.get("id"))));
		return DevSaResources.ok(null);
	}

	/** The latest edit of each API version of the service. */
	@PostMapping(SPECS + "/service/{serviceId}/query")
	public Map<String, Object> selectListByServiceId(@PathVariable String serviceId) {
		Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
		for (Map<String, Object> edit : edits(serviceId, null)) {
			latest.putIfAbsent(edit.get("apiVersion"), edit);
		}
		return DevSaResources.ok(Map.of("items", new ArrayList<>(latest.values())));
	}

	@PostMapping(SPECS + "/service/{serviceId}/apiVersion/{apiVersion}/query")
	public Map<String, Object> selectListByServiceIdAndApiVersion(@PathVariable String serviceId, @PathVariable String apiVersion) {
		return DevSaResources.ok(Map.of("items", edits(serviceId, apiVersion)));
	}

	@PutMapping(SPECS + "/service/{serviceId}/{state:enabled|published|publishStage|useStatus}")
	public Map<String, Object> state(@PathVariable String serviceId, @PathVariable String state, @RequestBody Map<String, Object> request) {
		Map<String, Object> mapBean = DevSaResources.mapBean(request);
		int available = Integer.parseInt(String.valueOf(mapBean.get("available")));
		Object value = "enabled".equals(state) || "published".equals(state) ? (Object) (available == 1) : available;
		List<String> apiVersions = DevSaResources.values(mapBean.get("list"));
		for (String apiVersion : apiVersions) {
			edits(serviceId, apiVersion).forEach(edit -> edit.put(state, value));
		}
		return DevSaResources.ok(apiVersions);
	}

	/** The edits of the service (of one API version, or all), newest first. */
	private List<Map<String, Object>> edits(String serviceId, String apiVersion) {
		return documents.find("devServiceSpecs", spec -> serviceId.equals(spec.get("serviceId"))
				&& (apiVersion == null || apiVersion.equals(spec.get("apiVersion")))).stream()
				.sorted(Comparator.comparing((Map<String, Object> spec) -> spec.get("editVersion") == null ? 0L : Long.parseLong(spec.get("editVersion").toString()))
						.reversed())
				.collect(Collectors.toList());
	}
}
