package stubs.devcentersa;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The developer center's abilities (collection "devAbilities": id = the ability's key, name, url
 * of its integration API, ...), paged as developer-center-sa answers.
 */
@RestController
public class DevAbilitiesController {

	private final Documents documents;

	public DevAbilitiesController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/sa/development/devAbilities")
	public Map<String, Object> query(@RequestParam Map<String, String> params) {
		return DevSaPage.ok(DevSaPage.query(documents, "devAbilities", params));
	}

}
