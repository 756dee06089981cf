package stubs.devcentersa;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * developer-center-sa's data auditing: the developers (devAccounts with isDeveloper), abilities
 * (devAbilities) and applications (devApplications), queried (GET with the query as body, paged as
 * DevSaResources does) or loaded by id.
 */
@RestController
public class DevSaDataAuditingController {

	private static final String AUDITING = "/v1/sa/development/devDataAuditing/{resource:developers|abilities|applications}";

	private final Documents documents;

	public DevSaDataAuditingController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping(AUDITING)
	public Map<String, Object> query(@PathVariable String resource, @RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> q = query == null ? new LinkedHashMap<>() : query;
		Map<String, Object> mapBean = new LinkedHashMap<>(DevSaResources.mapBean(q));
		if ("developers".equals(resource)) {
			mapBean.put("isDeveloper", true);
		}
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, collection(resource), mapBean), q));
	}

	@GetMapping(AUDITING + "/{id}")
	public Map<String, Object> load(@PathVariable String resource, @PathVariable String id) {
		Map<String, Object> document = documents.get(collection(resource), id);
		if (document == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return DevSaResources.ok(document);
	}

	private static String collection(String resource) {
		return "developers".equals(resource) ? "devAccounts" : "abilities".equals(resource) ? "devAbilities" : "devApplications";
	}
}
