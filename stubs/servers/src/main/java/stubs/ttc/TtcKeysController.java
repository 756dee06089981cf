package stubs.ttc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Issues a key for a name on behalf of the form-flow user in the header (collection "keys":
 * name, formflowUserName, key); answers { code: 0, data: key }.
 */
@RestController
public class TtcKeysController {

	private final Documents documents;

	public TtcKeysController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/keys/creat")
	public Map<String, Object> createKeys(@RequestHeader("formflowUserName") String formflowUserName, @RequestParam String name) {
		Map<String, Object> key = new LinkedHashMap<>();
		key.put("name", name);
		key.put("formflowUserName", formflowUserName);
		key.put("key", UUID.randomUUID().toString().replace("-", ""));
		documents.save("keys", key);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", 0);
		answer.put("data", key.get("key"));
		return answer;
	}
}
