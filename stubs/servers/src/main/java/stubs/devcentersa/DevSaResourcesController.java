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
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * developer-center-sa's plain resources under /v1/sa/development: devAccounts, devApplications,
 * devAbilities, devSystems, devBusinessDomains, devServices, devServiceScopes, devServiceSpecs,
 * icons, and service/categories, service/tags, service/apis (collections of those names, the
 * service/* ones as "service-categories" ...): query (GET with a body, or POST .../query), load,
 * create, update, remove, batchRemove and available (mapBean[available] 1/0 sets "enabled" of the
 * mapBean[list] ids).
 */
@RestController
public class DevSaResourcesController {

	private static final String RESOURCE = "{resource:dev[A-Za-z]+|icons}";

	private static final String SERVICE_RESOURCE = "service/{sub:categories|tags|apis}";

	private final Documents documents;

	public DevSaResourcesController(Documents documents) {
		this.documents = documents;
	}

	private static String collection(String resource, String sub) {
		return sub == null ? resource : "service-" + sub;
	}

	@GetMapping({ "/v1/sa/development/" + RESOURCE, "/v1/sa/development/" + SERVICE_RESOURCE })
	public Map<String, Object> query(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@RequestBody(required = false) Map<String, Object> query) {
		return queryByPost(resource, sub, query);
	}

	@PostMapping({ "/v1/sa/development/" + RESOURCE + "/query", "/v1/sa/development/" + SERVICE_RESOURCE + "/query" })
	public Map<String, Object> queryByPost(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> q = query == null ? new LinkedHashMap<>() : query;
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, collection(resource, sub), DevSaResources.mapBean(q)), q));
	}

	@GetMapping({ "/v1/sa/development/" + RESOURCE + "/{id}", "/v1/sa/development/" + SERVICE_RESOURCE + "/{id}" })
	public Map<String, Object> load(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@PathVariable String id) {
		Map<String, Object> document = documents.get(collection(resource, sub), id);
		if (document == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return DevSaResources.ok(document);
	}

	@PostMapping({ "/v1/sa/development/" + RESOURCE, "/v1/sa/development/" + SERVICE_RESOURCE })
	@ResponseStatus(HttpStatus.CREATED)
	public Map<String, Object> create(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@RequestBody Map<String, Object> document) {
		return DevSaResources.ok(DevSaResources.create(documents, collection(resource, sub), document));
	}

	@PutMapping({ "/v1/sa/development/" + RESOURCE + "/{id}", "/v1/sa/development/" + SERVICE_RESOURCE + "/{id}" })
	public Map<String, Object> update(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@PathVariable String id, @RequestBody Map<String, Object> fields) {
		return DevSaResources.ok(DevSaResources.update(documents, collection(resource, sub), id, fields));
	}

	@DeleteMapping({ "/v1/sa/development/" + RESOURCE + "/{id}", "/v1/sa/development/" + SERVICE_RESOURCE + "/{id}" })
	public Map<String, Object> remove(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@PathVariable String id) {
		return DevSaResources.ok(documents.remove(collection(resource, sub), id));
	}

	@PostMapping({ "/v1/sa/development/" + RESOURCE + "/batchRemove", "/v1/sa/development/" + SERVICE_RESOURCE + "/batchRemove" })
	public Map<String, Object> batchRemove(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@RequestBody Map<String, Object> request) {
		List<String> removed = new ArrayList<>();
		for (String id : DevSaResources.values(DevSaResources.mapBean(request).get("list"))) {
			if (documents.remove(collection(resource, sub), id) != null) {
				removed.add(id);
			}
		}
		return DevSaResources.ok(removed);
	}

	@PostMapping({ "/v1/sa/development/" + RESOURCE + "/available", "/v1/sa/development/" + SERVICE_RESOURCE + "/available" })
	public Map<String, Object> available(@PathVariable(required = false) String resource, @PathVariable(required = false) String sub,
			@RequestBody Map<String, Object> request) {
		Map<String, Object> mapBean = DevSaResources.mapBean(request);
		boolean enabled = "1".equals(String.valueOf(mapBean.get("available")));
		List<String> ids = DevSaResources.values(mapBean.get("list"));
		for (String id : ids) {
			Map<String, Object> document = documents.get(collection(resource, sub), id);
			if (document != null) {
				document.put("enabled", enabled);
			}
		}
		return DevSaResources.ok(ids);
	}
}
