package stubs.uniauth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The uniauth clients: create (with the server's checks: required fields, no localhost, unique
 * callback host), read, list, update, delete, and set protocols, API key, API scopes, id-token
 * audiences and security groups. Answers {code, data} or {code, error}.
 */
@RestController
public class ClientsController {

	private static final String CLIENTS = "uniauthClients";

	private final Documents documents;

	public ClientsController(Documents documents) {
		this.documents = documents;
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> body = new HashMap<>();
		body.put("code", 0);
		body.put("data", data);
		return body;
	}

	static Map<String, Object> error(int code, String error) {
		Map<String, Object> body = new HashMap<>();
		body.put("code", code);
		body.put("error", error);
		return body;
	}

	private static boolean empty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	/** The server's checks of a client's name and callbacks; null when they pass. */
	private String invalid(String clientId, Map<String, Object> request) {
		if (empty(request.get("clientName")) || empty(request.get("callbackHost"))) {
			return "empty parameter exists";
		}
		String callbackHost = request.get("callbackHost").toString();
		if (callbackHost.matches("(localhost|127\\.0\\.0\\.1)(:[0-9]+)?")) {
			return "callbackHost cannot be localhost";
		}
		Object logoutCallback = request.get("logoutCallback");
		if (!empty(logoutCallback)) {
			if (!logoutCallback.toString().matches("https?://.+")) {
				return "logoutCallback is not an url";
			}
			if (!logoutCallback.toString().matches("https?://" + java.util.regex.Pattern.quote(callbackHost) + "([/?#].*)?")) {
				return "logoutCallback not match with callbackHost";
			}
		}
		boolean duplicated = documents.findBy(CLIENTS, "callbackHost", callbackHost).stream()
				.anyMatch(client -> !client.get("clientId").equals(clientId));
		return duplicated ? "duplicated callbackHost" : null;
	}

	@GetMapping("/_sa/v1/clients")
	public Map<String, Object> list() {
		return ok(documents.list(CLIENTS));
	}

	@PostMapping("/_sa/v1/client")
	public Map<String, Object> create(@RequestBody Map<String, Object> request) {
		String clientId = empty(request.get("clientId")) ? UUID.randomUUID().toString().replace("-", "")
				: request.get("clientId").toString();
		if (documents.get(CLIENTS, clientId) != null) {
			return error(400, "bad request");
		}
		String invalid = invalid(clientId, request);
		if (invalid != null) {
			return error(400, invalid);
		}
		Map<String, Object> client = new HashMap<>();
		client.put("id", clientId);
		client.put("clientId", clientId);
		client.put("clientName", request.get("clientName"));
		client.put("callbackHost", request.get("callbackHost"));
		client.put("logoutCallback", request.get("logoutCallback"));
		client.put("casEnabled", false);
		client.put("idTokenEnabled", false);
		client.put("idtokenAud", new ArrayList<>());
		client.put("apiScopes", new ArrayList<>());
		client.put("securityGroupIds", new ArrayList<>());
		documents.save(CLIENTS, client);
		return ok(Map.of("clientId", clientId));
	}

	@GetMapping("/_sa/v1/client/{clientId}")
	public Map<String, Object> get(@PathVariable String clientId) {
		Map<String, Object> client = documents.get(CLIENTS, clientId);
		return client == null ? error(404, "client not found") : ok(client);
	}

	@PutMapping("/_sa/v1/client/{clientId}")
	public Map<String, Object> update(@PathVariable String clientId, @RequestBody Map<String, Object> request) {
		Map<String, Object> client = documents.get(CLIENTS, clientId);
		if (client == null) {
			return error(404, "client not found");
		}
		String invalid = invalid(clientId, request);
		if (invalid != null) {
			return error(400, invalid);
		}
		for (String field : List.of("clientName", "callbackHost", "logoutCallback")) {
			client.put(field, request.get(field));
		}
		return ok(client);
	}

	@DeleteMapping("/_sa/v1/client/{clientId}")
	public Map<String, Object> delete(@PathVariable String clientId) {
		return documents.remove(CLIENTS, clientId) == null ? error(404, "client not found") : ok(null);
	}

	/** Changes one field of a client, as the settings calls below do. */
	private Map<String, Object> set(String clientId, String field, Object value) {
		Map<String, Object> client = documents.get(CLIENTS, clientId);
		if (client == null) {
			return error(404, "client not found");
		}
		client.put(field, value);
		return ok(client);
	}

	@PostMapping("/_sa/v1/client/apis/apiKey/{clientId}")
	public Map<String, Object> apiKey(@PathVariable String clientId) {
		String apiKey = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> answer = set(clientId, "apiKey", apiKey);
		return answer.get("data") == null ? answer : ok(Map.of("apiKey", apiKey));
	}

	@PostMapping("/_sa/v1/client/apis/scopes/{clientId}")
	public Map<String, Object> scopes(@PathVariable String clientId, @RequestBody Map<String, Object> request) {
		return set(clientId, "apiScopes", request.get("scopes"));
	}

	@PostMapping("/_sa/v1/client/protocol/{clientId}")
	public Map<String, Object> protocol(@PathVariable String clientId, @RequestBody Map<String, Object> request) {
		Object protocol = request.get("protocol");
		String field = "cas".equals(protocol) ? "casEnabled" : "idtoken".equals(protocol) ? "idTokenEnabled" : null;
		return field == null ? error(400, "bad request") : set(clientId, field, Boolean.TRUE.equals(request.get("enable")));
	}

	@PostMapping("/_sa/v1/client/idtoken/aud/{clientId}")
	public Map<String, Object> idtokenAud(@PathVariable String clientId, @RequestBody Map<String, Object> request) {
		return set(clientId, "idtokenAud", request.get("aud"));
	}

	@PostMapping("/_sa/v1/client/groupIds/{clientId}")
	public Map<String, Object> groupIds(@PathVariable String clientId, @RequestBody Map<String, Object> request) {
		return set(clientId, "securityGroupIds", request.get("securityGroupIds"));
	}

}
