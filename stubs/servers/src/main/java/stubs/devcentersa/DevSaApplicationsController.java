package stubs.devcentersa;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.Documents;

/**
 * developer-center-sa: what applications use. The abilities an application has opened (collection
 * "devApplicationAbilityUsages": applicationId, abilityId, abilitySettings as JSON text, status,
 * enabled) and the scopes it uses (collection "devApplicationScopeUsages": applicationId, abilityId,
 * scopeId, enabled, ...), and look-ups of applications by identification.
 */
@RestController
public class DevSaApplicationsController {

	private static final String APP = "/v1/sa/development/devApplications";

	private static final ObjectMapper JSON = new ObjectMapper();

	private final Documents documents;

	public DevSaApplicationsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping(APP + "/appId/{applicationIdentification}")
	public Map<String, Object> loadByAppId(@PathVariable String applicationIdentification) {
		List<Map<String, Object>> found = documents.findBy("devApplications", "applicationIdentification", applicationIdentification);
		return DevSaResources.ok(found.isEmpty() ? null : found.get(0));
	}

	private Map<String, Object> usage(String applicationId, String abilityId) {
		return documents.find("devApplicationAbilityUsages",
				u -> applicationId.equals(u.get("applicationId")) && abilityId.equals(u.get("abilityId"))).stream().findFirst().orElse(null);
	}

	/** The settings kept as JSON text, as the SA keeps them. */
	private static void settings(Map<String, Object> usage, Object abilitySettings) {
		if (abilitySettings != null) {
			try {
				usage.put("abilitySettings", abilitySettings instanceof String ? abilitySettings : JSON.writeValueAsString(abilitySettings));
			} catch (JsonProcessingException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	@PostMapping(APP + "/{applicationId}/abilities/{abilityId}")
	public Map<String, Object> addAbilityUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@RequestBody Map<String, Object> request) {
		Map<String, Object> usage = usage(applicationId, abilityId);
		if (usage == null) {
			usage = new LinkedHashMap<>();
			usage.put("applicationId", applicationId);
			usage.put("abilityId", abilityId);
			usage.put("enabled", true);
			DevSaResources.create(documents, "devApplicationAbilityUsages", usage);
		}
		usage.put("status", request.get("status"));
		usage.put("applyReason", request.get("applyReason"));
		settings(usage, request.get("abilitySettings"));
		return DevSaResources.ok(usage);
	}

	@GetMapping(APP + "/{applicationId}/abilities/{abilityId}")
	public Map<String, Object> loadAbilityUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@RequestParam(defaultValue = "false") boolean includeDeleted) {
		return DevSaResources.ok(usage(applicationId, abilityId));
	}

	/** Changes the status and the settings that the request carries. */
	@PutMapping(APP + "/{applicationId}/abilities/{abilityId}")
	public Map<String, Object> renewAbilityUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@RequestBody Map<String, Object> request) {
		Map<String, Object> usage = usage(applicationId, abilityId);
		if (usage != null) {
			if (request.get("status") != null) {
				usage.put("status", request.get("status"));
			}
			settings(usage, request.get("abilitySettings"));
			usage.put("editTime", new Date().getTime());
		}
		return DevSaResources.ok(usage);
	}

	@DeleteMapping(APP + "/{applicationId}/abilities/{abilityId}")
	public Map<String, Object> deleteAbilityUsage(@PathVariable String applicationId, @PathVariable String abilityId) {
		Map<String, Object> usage = usage(applicationId, abilityId);
		if (usage != null) {
			documents.remove("devApplicationAbilityUsages", String.valueOf(usage.get("id")));
		}
		return DevSaResources.ok(usage);
	}

	@PutMapping(APP + "/{applicationId}/abilities/{abilityId}/{action:enable|disable}")
	public Map<String, Object> enableAbilityUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@PathVariable String action) {
		Map<String, Object> usage = usage(applicationId, abilityId);
		if (usage != null) {
			usage.put("enabled", "enable".equals(action));
		}
		return DevSaResources.ok(usage);
	}

	@PostMapping(APP + "/{applicationId}/abilities/{abilityId}/scopes/{scopeId}")
	public Map<String, Object> addScopeUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@PathVariable String scopeId, @RequestBody Map<String, Object> request) {
		request.put("applicationId", applicationId);
		request.put("abilityId", abilityId);
		request.put("scopeId", scopeId);
		request.putIfAbsent("enabled", true);
		return DevSaResources.ok(DevSaResources.create(documents, "devApplicationScopeUsages", request));
	}

	@DeleteMapping(APP + "/{applicationId}/abilities/{abilityId}/scopes/{scopeId}")
	public Map<String, Object> deleteScopeUsage(@PathVariable String applicationId, @PathVariable String abilityId,
			@PathVariable String scopeId) {
		List<String> removed = new ArrayList<>();
		for (Map<String, Object> usage : documents.find("devApplicationScopeUsages", u -> applicationId.equals(u.get("applicationId"))
				&& abilityId.equals(u.get("abilityId")) && scopeId.equals(u.get("scopeId")))) {
			documents.remove("devApplicationScopeUsages", String.valueOf(usage.get("id")));
			removed.add(String.valueOf(usage.get("id")));
		}
		return DevSaResources.ok(removed);
	}

	@PostMapping(APP + "/{applicationId}/abilities/{abilityId}/scopes/query")
	public Map<String, Object> getScopeUsageList(@PathVariable String applicationId, @PathVariable String abilityId,
			@RequestBody Map<String, Object> query) {
		Map<String, Object> mapBean = DevSaResources.mapBean(query);
		mapBean.put("applicationId", applicationId);
		mapBean.put("abilityId", abilityId);
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "devApplicationScopeUsages", mapBean), query));
	}

	@PostMapping(APP + "/scopes/query")
	public Map<String, Object> getScopeUsageList(@RequestBody Map<String, Object> query) {
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "devApplicationScopeUsages", DevSaResources.mapBean(query)), query));
	}
}
