package stubs.messagecentre;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The applications allowed to send through the message centre (collection "accessApps": appId,
 * appName, enabled), as developer-center-bff registers them for the "message" ability.
 */
@RestController
public class AccessAppsController {

	private final Documents documents;

	public AccessAppsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/api/v1/message/accessApps")
	public Map<String, Object> insertAccessApp(@RequestBody Map<String, Object> accessApp) {
		accessApp.put("id", accessApp.get("appId"));
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", 0);
		answer.put("data", documents.save("accessApps", accessApp));
		return answer;
	}
}
