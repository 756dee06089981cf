package stubs.devcentersa;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.Documents;

/**
 * developer-center-sa: the applications' SMP API applies and usages. An apply is an apply record
 * with its API usage apply (collection "apply-smpApiUsage": applicationId, apis as a JSON array of
 * { id, name, type, description }); the applies of an application are listed one row per API
 * (recordId, apiRecordId = the usage apply's id, apiId, apiName, type, description (from
 * "smpApiDetails" when it holds the API), status, rejectReason, applyTime, formData). The APIs an application uses are kept in
 * "smpApiUsages" (applicationId, abilityId, apiId, enabled), with the name and type of the API from
 * "smpApiDetails".
 */
@RestController
public class DevSaSmpAppliesController {

	private static final String SMP = "/v1/sa/development/smp";

	private final Documents documents;

	private final ObjectMapper json = new ObjectMapper();

	public DevSaSmpAppliesController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping(SMP + "/applies")
	public Map<String, Object> apply(@RequestBody Map<String, Object> request) {
		return DevSaResources.ok(DevSaApplyRecordsController.applyWithDetail(documents, "apply-smpApiUsage", "applyApiUsage", request));
	}

	@GetMapping(SMP + "/applies/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> record = documents.get("applyRecords", id);
		if (record == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("applyRecord", record);
		answer.put("applyApiUsage", documents.findBy("apply-smpApiUsage", "applyRecordId", id).stream().findFirst().orElse(null));
		return DevSaResources.ok(answer);
	}

	@PostMapping(SMP + "/applications/{applicationId}/applies/query")
	public Map<String, Object> applies(@PathVariable String applicationId, @RequestBody Map<String, Object> query) throws Exception {
		Object status = DevSaResources.mapBean(query).get("status");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> usage : documents.findBy("apply-smpApiUsage", "applicationId", applicationId)) {
			Map<String, Object> record = documents.get("applyRecords", String.valueOf(usage.get("applyRecordId")));
			if (record == null || status != null && !String.valueOf(status).equals(String.valueOf(record.get("status")))) {
				continue;
			}
			for (Map<String, Object> api : json.readValue(String.valueOf(usage.getOrDefault("apis", "[]")),
					new TypeReference<List<Map<String, Object>>>() {})) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("recordId", record.get("id"));
				row.put("rejectReason", record.get("rejectReason"));
				row.put("apiRecordId", usage.get("id"));
				Map<String, Object> detail = documents.get("smpApiDetails", String.valueOf(api.get("id")));
				Map<String, Object> named = detail == null ? api : detail;
				row.put("apiId", api.get("id"));
				row.put("apiName", named.get("name"));
				row.put("type", named.get("type"));
				row.put("description", named.get("description"));
				row.put("status", record.get("status"));
				row.put("applyTime", record.get("applyTime"));
				row.put("formData", record.get("formData"));
				row.put("addTime", record.get("addTime"));
				rows.add(row);
			}
		}
		return DevSaResources.ok(DevSaResources.page(rows, query));
	}

	@DeleteMapping(SMP + "/applications/{applicationId}/applies/{apiRecordId}")
	public Map<String, Object> deleteApply(@PathVariable String applicationId, @PathVariable String apiRecordId) {
		return DevSaResources.ok(documents.remove("apply-smpApiUsage", apiRecordId));
	}

	@PostMapping(SMP + "/applications/{applicationId}/abilities/{abilityId}/apis/{apiId}")
	public Map<String, Object> addUsage(@PathVariable String applicationId, @PathVariable String abilityId, @PathVariable String apiId,
			@RequestBody Map<String, Object> request) {
		Map<String, Object> usage = new LinkedHashMap<>(request);
		usage.put("id", applicationId + "#" + abilityId + "#" + apiId);
		usage.put("applicationId", applicationId);
		usage.put("abilityId", abilityId);
		usage.put("apiId", apiId);
		usage.putIfAbsent("enabled", true);
		return DevSaResources.ok(DevSaResources.create(documents, "smpApiUsages", usage));
	}

	@DeleteMapping(SMP + "/applications/{applicationId}/abilities/{abilityId}/apis/{apiId}")
	public Map<String, Object> deleteUsage(@PathVariable String applicationId, @PathVariable String abilityId, @PathVariable String apiId) {
		return DevSaResources.ok(documents.remove("smpApiUsages", applicationId + "#" + abilityId + "#" + apiId));
	}

	@PostMapping(SMP + "/applications/{applicationId}/abilities/{abilityId}/apis/query")
	public Map<String, Object> usages(@PathVariable String applicationId, @PathVariable String abilityId, @RequestBody Map<String, Object> query) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> usage : documents.find("smpApiUsages",
				u -> applicationId.equals(u.get("applicationId")) && abilityId.equals(u.get("abilityId")))) {
			Map<String, Object> row = new LinkedHashMap<>(usage);
			Map<String, Object> api = documents.get("smpApiDetails", String.valueOf(usage.get("apiId")));
			if (api != null) {
				row.put("apiName", api.get("name"));
				row.put("type", api.get("type"));
			}
			rows.add(row);
		}
		return DevSaResources.ok(DevSaResources.page(rows, query));
	}
}
