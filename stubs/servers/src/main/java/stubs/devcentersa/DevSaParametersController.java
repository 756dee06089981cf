package stubs.devcentersa;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa's system parameters (collection "parameters": code, value, ...), one per code.
 */
@RestController
public class DevSaParametersController {

	private final Documents documents;

	public DevSaParametersController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/sa/parameter/{code}")
	public Map<String, Object> getByCode(@PathVariable String code) {
		List<Map<String, Object>> found = documents.findBy("parameters", "code", code);
		return DevSaResources.ok(found.isEmpty() ? null : found.get(0));
	}

	/** Sets the value of the parameter of that code, creating it when there is none. */
	@PutMapping("/v1/sa/parameter")
	public Map<String, Object> update(@RequestBody Map<String, Object> parameter) {
		List<Map<String, Object>> found = documents.findBy("parameters", "code", parameter.get("code"));
		if (found.isEmpty()) {
			return create(parameter);
		}
		return DevSaResources.ok(DevSaResources.update(documents, "parameters", String.valueOf(found.get(0).get("id")), parameter));
	}

	@PostMapping("/v1/sa/parameter")
	public Map<String, Object> create(@RequestBody Map<String, Object> parameter) {
		return DevSaResources.ok(DevSaResources.create(documents, "parameters", parameter));
	}
}
