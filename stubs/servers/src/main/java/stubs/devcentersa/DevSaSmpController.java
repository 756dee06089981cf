package stubs.devcentersa;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa's copy of SMP's APIs (collection "smpApiDetails", id = the SMP API's id):
 * saved in bulk by the SMP refresh task, queried by the SMP pages.
 */
@RestController
public class DevSaSmpController {

	private final Documents documents;

	public DevSaSmpController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/sa/development/smp/apis/details")
	@SuppressWarnings("unchecked")
	public Map<String, Object> addSmpApiDetail(@RequestBody Map<String, Object> request) {
		List<Map<String, Object>> items = (List<Map<String, Object>>) request.get("items");
		for (Map<String, Object> item : items) {
			documents.save("smpApiDetails", item);
		}
		return DevSaResources.ok(items.size());
	}

	@PostMapping("/v1/sa/development/smp/apis/query")
	public Map<String, Object> querySmpApiList(@RequestBody Map<String, Object> query) {
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "smpApiDetails", DevSaResources.mapBean(query)), query));
	}
}
