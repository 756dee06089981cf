package stubs.cassa;

import java.util.HashMap;
import java.util.Map;

/**
 * The envelope cas-server-sa-api answers the security engine with: {acknowleged, code, message,
 * data}; the engine refuses a reply that is not acknowledged.
 */
final class SecurityEngineEnvelope {

	private SecurityEngineEnvelope() {
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> body = new HashMap<>();
		body.put("acknowleged", true);
		body.put("code", 0);
		body.put("message", "success");
		body.put("data", data);
		return body;
	}

	static Map<String, Object> error(int code, String message) {
		Map<String, Object> body = new HashMap<>();
		body.put("acknowleged", false);
		body.put("code", code);
		body.put("message", message);
		return body;
	}

}
