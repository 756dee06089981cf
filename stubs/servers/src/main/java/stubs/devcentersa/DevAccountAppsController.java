package stubs.devcentersa;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The applications of a developer account (collection "devApplications"): those it develops
 * (developerAccountName) and those it operates (operatorAccountName).
 */
@RestController
public class DevAccountAppsController {

	private final Documents documents;

	public DevAccountAppsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/auth/devAccounts/{userName}")
	public Map<String, Object> authAccount(@PathVariable String userName) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("developerInfo", documents.findBy("devApplications", "developerAccountName", userName));
		data.put("operatorInfo", documents.findBy("devApplications", "operatorAccountName", userName));
		data.put("adminInfo", null);
		return DevSaPage.ok(data);
	}

}
