package stubs.smp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.Documents;

/**
 * SMP's open API. A signed call carries appkey, nonce, timestamp and payload_sig (MD5 of the body)
 * as query parameters and Content-Signature, the HmacSHA256 (by the caller's secret) of those
 * parameters sorted by name as key=value joined by '&'. Applications: register, find (by appkey, else
 * by name), enable (switch 1, true or ON), delete, grant-api / revoke-api (APIs granted), reset
 * (new secret). APIs: the list.
 */
@RestController
public class SmpOpenAppController {

	private static final ObjectMapper JSON = new ObjectMapper();

	private final Documents documents;

	private final String caller;

	public SmpOpenAppController(Documents documents, @Value("${stubs.smp.caller:developer-center-bff:developer-center-bff}") String caller) {
		this.documents = documents;
		this.caller = caller;
	}

	@GetMapping("/api/open/apis")
	public Map<String, Object> apis() {
		return answer(0, documents.list("apis"));
	}

	@PostMapping("/api/open/app/{action}")
	@SuppressWarnings("unchecked")
	public Map<String, Object> app(@PathVariable String action, @RequestParam Map<String, String> parameters,
			@RequestHeader("Content-Signature") String signature, @RequestBody String body) throws Exception {
		check(parameters, signature, body);
		Map<String, Object> request = JSON.readValue(body, Map.class);
		Map<String, Object> app = request.get("appkey") == null ? null : documents.get("apps", String.valueOf(request.get("appkey")));
		switch (action) {
		case "register":
			Map<String, Object> registered = new LinkedHashMap<>(request);
			registered.put("id", UUID.randomUUID().toString().replace("-", ""));
			registered.putIfAbsent("appkey", registered.get("id"));
			registered.put("id", registered.get("appkey"));
			registered.put("appsecret", UUID.randomUUID().toString().replace("-", ""));
			registered.put("enabled", true);
			registered.put("apis", new ArrayList<>());
			return answer(0, documents.save("apps", registered));
		case "find":
			List<Map<String, Object>> found = new ArrayList<>();
			if (app != null) {
				found.add(app);
			} else if (request.get("name") != null) {
				found.addAll(documents.findBy("apps", "name", request.get("name")));
			}
			return answer(0, found);
		case "enable":
			if (app == null) {
				return answer(404, null);
			}
			app.put("enabled", "1".equals(String.valueOf(request.get("switch"))) || "ON".equals(request.get("switch"))
					|| Boolean.parseBoolean(String.valueOf(request.get("switch"))));
			Map<String, Object> enabled = answer(0, null);
			enabled.put("message", "success");
			enabled.put("appkey", app.get("appkey"));
			return enabled;
		case "delete":
			return app == null ? answer(404, null) : answer(0, documents.remove("apps", String.valueOf(app.get("appkey"))));
		case "reset":
			if (app == null) {
				return answer(404, null);
			}
			app.put("appsecret", UUID.randomUUID().toString().replace("-", ""));
			return answer(0, app);
		case "grant-api":
		case "revoke-api":
			Map<String, Object> granted = new LinkedHashMap<>();
			if (app == null) {
				granted.put("code", "0");
				granted.put("msg", "app not found");
				return granted;
			}
			List<Object> apis = (List<Object>) app.get("apis");
			Collection<Object> changed = (Collection<Object>) request.get("APIs");
			if ("grant-api".equals(action)) {
				changed.stream().filter(api -> !apis.contains(api)).forEach(apis::add);
			} else {
				apis.removeAll(changed);
			}
			granted.put("code", "1");
			granted.put("msg", "grant-api".equals(action) ? "成功" : "撤销成功");
			return granted;
		default:
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
	}

	private static Map<String, Object> answer(int code, Object data) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", code);
		answer.put("data", data);
		return answer;
	}

	private void check(Map<String, String> parameters, String signature, String body) throws Exception {
		String[] appkeySecret = caller.split(":", 2);
		if (!appkeySecret[0].equals(parameters.get("appkey")) || !hex(MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8))).equals(parameters.get("payload_sig"))) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
		}
		String text = new TreeMap<>(parameters).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(appkeySecret[1].getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		if (!hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).equals(signature)) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
		}
	}

	private static String hex(byte[] bytes) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
