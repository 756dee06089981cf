package stubs.devcentersa;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa: how many applications and services each system has (devApplications and
 * devServices with that systemId), and whether a business domain can be removed (no system lists
 * it in businessDomainIdList).
 */
@RestController
public class DevSaSystemsController {

	private final Documents documents;

	public DevSaSystemsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/sa/development/devSystems/countAppAndService")
	public Map<String, Object> countAppAndService(@RequestBody List<String> ids) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> count = new LinkedHashMap<>();
			count.put("id", id);
			count.put("appCount", documents.findBy("devApplications", "systemId", id).size());
			count.put("serviceCount", documents.findBy("devServices", "systemId", id).size());
			list.add(count);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		return DevSaResources.ok(data);
	}

	@GetMapping("/v1/sa/development/devBusinessDomains/{id}/enableRemove")
	public Map<String, Object> enableRemove(@PathVariable String id) {
		return DevSaResources.ok(documents.find("devSystems",
				system -> system.get("businessDomainIdList") instanceof List && ((List<?>) system.get("businessDomainIdList")).contains(id)).isEmpty());
	}
}
