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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * developer-center-sa: the apply records of the approval flows (collection "applyRecords") and the
 * details of each kind (accountRegister, accountExpiration, apiVersionPublish, abilityUsage,
 * applicationCreate, scopeUsage; collection "apply-" + kind, with applyRecordId). An apply is
 * { applyRecord, applyXxx } and is answered the same way with both stored; dealing sets the status
 * of the mapBean[ids] records, a recall puts a record back to draft (0). The publish applies of API
 * versions are queried, or the latest of each version of a service listed.
 */
@RestController
public class DevSaApplyRecordsController {

	static final String RECORDS = "/v1/sa/flow/applyRecords";

	private static final String KINDS = "{kind:accountRegister|accountExpiration|apiVersionPublish|abilityUsage|applicationCreate|scopeUsage}";

	private final Documents documents;

	public DevSaApplyRecordsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping(RECORDS)
	public Map<String, Object> apply(@RequestBody Map<String, Object> record) {
		return DevSaResources.ok(DevSaResources.create(documents, "applyRecords", record));
	}

	@PostMapping(RECORDS + "/" + KINDS)
	public Map<String, Object> apply(@PathVariable String kind, @RequestBody Map<String, Object> request) {
		return DevSaResources.ok(applyWithDetail(documents, "apply-" + kind, detailKey(kind), request));
	}

	/**
	 * Stores the applyRecord and the detail under detailKey (with the record's id, and the record
	 * with the detail's as applyDataPk unless it names one); answers both.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> applyWithDetail(Documents documents, String collection, String detailKey, Map<String, Object> request) {
		Map<String, Object> record = DevSaResources.create(documents, "applyRecords",
				new LinkedHashMap<>((Map<String, Object>) request.get("applyRecord")));
		Map<String, Object> detail = new LinkedHashMap<>((Map<String, Object>) request.getOrDefault(detailKey, Map.of()));
		detail.put("applyRecordId", record.get("id"));
		DevSaResources.create(documents, collection, detail);
		record.putIfAbsent("applyDataPk", detail.get("id"));
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("applyRecord", record);
		answer.put(detailKey, detail);
		return answer;
	}

	@GetMapping(RECORDS + "/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		return DevSaResources.ok(record(id));
	}

	@GetMapping(RECORDS + "/{id}/" + KINDS)
	public Map<String, Object> detail(@PathVariable String id, @PathVariable String kind) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("applyRecord", record(id));
		answer.put(detailKey(kind), documents.findBy("apply-" + kind, "applyRecordId", id).stream().findFirst().orElse(null));
		return DevSaResources.ok(answer);
	}

	@GetMapping(RECORDS + "/{id}/ipWhiteList")
	public Map<String, Object> ipWhiteList(@PathVariable String id) {
		return DevSaResources.ok(record(id));
	}

	@GetMapping({ RECORDS + "/abilityUsage/application/{applicationId}", RECORDS + "/abilityUsage/application/{applicationId}/ability/{abilityId}" })
	public Map<String, Object> abilityUsages(@PathVariable String applicationId, @PathVariable(required = false) String abilityId) {
		List<Map<String, Object>> usages = documents.find("apply-abilityUsage", usage -> applicationId.equals(usage.get("applicationId"))
				&& (abilityId == null || abilityId.equals(usage.get("abilityId"))));
		List<Map<String, Object>> answers = new ArrayList<>();
		for (Map<String, Object> usage : usages) {
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("applyRecord", documents.get("applyRecords", String.valueOf(usage.get("applyRecordId"))));
			answer.put("applyAbilityUsage", usage);
			answers.add(answer);
		}
		return DevSaResources.ok(abilityId == null ? answers : answers.isEmpty() ? null : answers.get(answers.size() - 1));
	}

	@PutMapping(RECORDS + "/{id}")
	public Map<String, Object> update(@PathVariable String id, @RequestBody Map<String, Object> fields) {
		record(id);
		return DevSaResources.ok(DevSaResources.update(documents, "applyRecords", id, fields));
	}

	@DeleteMapping(RECORDS + "/{id}")
	public Map<String, Object> delete(@PathVariable String id) {
		return DevSaResources.ok(documents.remove("applyRecords", id));
	}

	@PostMapping({ RECORDS + "/query", RECORDS + "/queryNew", RECORDS + "/todoList" })
	public Map<String, Object> query(@RequestBody Map<String, Object> query) {
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "applyRecords", DevSaResources.mapBean(query)), query));
	}

	@PostMapping({ RECORDS + "/deal", RECORDS + "/restate" })
	public Map<String, Object> deal(@RequestBody Map<String, Object> request) {
		Map<String, Object> mapBean = DevSaResources.mapBean(request);
		List<String> ids = DevSaResources.values(mapBean.get("ids"));
		for (String id : ids) {
			DevSaResources.update(documents, "applyRecords", id, Map.of("status", mapBean.get("status")));
		}
		return DevSaResources.ok(ids);
	}

	@PutMapping(RECORDS + "/{id}/recall")
	public Map<String, Object> recall(@PathVariable String id) {
		Map<String, Object> record = record(id);
		record.put("status", 0);
		return DevSaResources.ok(record);
	}

	@PutMapping(RECORDS + "/applyNumber/{applyNumber}/recall")
	public Map<String, Object> recallByApplyNumber(@PathVariable String applyNumber) {
		Map<String, Object> record = documents.findBy("applyRecords", "applyNumber", applyNumber).stream().findFirst()
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
		record.put("status", 0);
		return DevSaResources.ok(record);
	}

	@PostMapping("/v1/sa/flow/apiVersionPublishes/query")
	public Map<String, Object> apiVersionPublishes(@RequestBody Map<String, Object> query) {
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "apply-apiVersionPublish", DevSaResources.mapBean(query)), query));
	}

	/** The latest (by editVersion) publish apply of each API version of the service, with its record. */
	@GetMapping("/v1/sa/flow/apiVersionPublishes/service/{serviceId}/max")
	public Map<String, Object> apiVersionPublishMax(@PathVariable String serviceId) {
		Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
		for (Map<String, Object> publish : documents.findBy("apply-apiVersionPublish", "serviceId", serviceId)) {
			Map<String, Object> known = latest.get(publish.get("apiVersion"));
			if (known == null || Long.parseLong(String.valueOf(publish.get("editVersion"))) > Long.parseLong(String.valueOf(known.get("editVersion")))) {
				latest.put(publish.get("apiVersion"), publish);
			}
		}
		List<Map<String, Object>> answers = new ArrayList<>();
		for (Map<String, Object> publish : latest.values()) {
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("applyRecord", documents.get("applyRecords", String.valueOf(publish.get("applyRecordId"))));
			answer.put("applyApiVersionPublish", publish);
			answers.add(answer);
		}
		return DevSaResources.ok(answers);
	}

	private Map<String, Object> record(String id) {
		Map<String, Object> record = documents.get("applyRecords", id);
		if (record == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return record;
	}

	private static String detailKey(String kind) {
		return "apply" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
	}
}
