package stubs.devcentersa;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The developer center's applications (collection "devApplications": id, applicationIdentification,
 * developerAccountName, operatorAccountName, ...), paged as developer-center-sa answers.
 */
@RestController
public class DevApplicationsController {

	private final Documents documents;

	public DevApplicationsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/sa/development/devApplications")
	public Map<String, Object> query(@RequestParam Map<String, String> params) {
		return DevSaPage.ok(DevSaPage.query(documents, "devApplications", params));
	}

}
