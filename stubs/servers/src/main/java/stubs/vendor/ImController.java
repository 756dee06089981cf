package stubs.vendor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * DingTalk work notices, open WeChat template messages and WeCom messages: each platform gives an
 * access token for an app and its secret ("tokens") and accepts a message for a recipient with it.
 */
@RestController
public class ImController {

	private final Documents documents;

	public ImController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/gettoken")
	public Map<String, Object> dingtalkToken(@RequestParam(defaultValue = "") String appkey,
			@RequestParam(defaultValue = "") String appsecret) {
		return token("dingtalk", appkey, appsecret, 40089);
	}

	@PostMapping("/topapi/message/corpconversation/asyncsend_v2")
	public Map<String, Object> dingtalkSend(@RequestParam(name = "access_token", defaultValue = "") String token,
			@RequestBody Map<String, Object> body) {
		if (!valid("dingtalk", token)) {
			return error(40014, "invalid access_token");
		}
		if (blank(body.get("userid_list")) && !Boolean.TRUE.equals(body.get("to_all_user"))) {
			return error(40035, "userid_list must not be empty");
		}
		return ok("task_id", documents.save("dingtalkMessages", new HashMap<>(body)).get("id"));
	}

	@GetMapping("/cgi-bin/token")
	public Map<String, Object> wechatToken(@RequestParam(defaultValue = "") String appid,
			@RequestParam(defaultValue = "") String secret) {
		return token("wechat", appid, secret, 40013);
	}

	@PostMapping("/cgi-bin/message/template/send")
	public Map<String, Object> wechatSend(@RequestParam(name = "access_token", defaultValue = "") String token,
			@RequestBody Map<String, Object> body) {
		if (!valid("wechat", token)) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		if (blank(body.get("touser"))) {
			return error(40003, "invalid openid");
		}
		if (blank(body.get("template_id"))) {
			return error(40037, "invalid template_id");
		}
		return ok("msgid", documents.save("wechatMessages", new HashMap<>(body)).get("id"));
	}

	@GetMapping("/cgi-bin/gettoken")
	public Map<String, Object> wecomToken(@RequestParam(defaultValue = "") String corpid,
			@RequestParam(defaultValue = "") String corpsecret) {
		return token("wecom", corpid, corpsecret, 40013);
	}

	@PostMapping("/cgi-bin/message/send")
	public Map<String, Object> wecomSend(@RequestParam(name = "access_token", defaultValue = "") String token,
			@RequestBody Map<String, Object> body) {
		if (!valid("wecom", token)) {
			return error(40014, "invalid access_token");
		}
		if (blank(body.get("touser"))) {
			return error(81013, "user & party & tag all invalid");
		}
		return ok("msgid", documents.save("wecomMessages", new HashMap<>(body)).get("id"));
	}

	/**
	 * Any non-empty app and secret get a token here, unlike the real DingTalk, WeChat and WeCom
	 * token endpoints, which check the secret against the app.
	 */
	private Map<String, Object> token(String platform, String app, String secret, int invalidCode) {
		if (app.isEmpty() || secret.isEmpty()) {
			return error(invalidCode, "invalid app or secret");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		documents.save("tokens", new HashMap<>(Map.of("id", token, "platform", platform, "app", app)));
		Map<String, Object> result = ok("access_token", token);
		result.put("expires_in", 7200);
		return result;
	}

	/**
	 * A token stays valid for as long as the stub runs, though it reports expires_in 7200; the
	 * real platforms reject a token once those seconds have passed.
	 */
	private boolean valid(String platform, String token) {
		Map<String, Object> issued = documents.get("tokens", token);
		return issued != null && platform.equals(issued.get("platform"));
	}

	static boolean blank(Object value) {
		return value == null || value.toString().trim().isEmpty()
				|| value instanceof List && ((List<?>) value).isEmpty();
	}

	private static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> result = error(0, "ok");
		result.put(key, value);
		return result;
	}

	private static Map<String, Object> error(int code, String message) {
		Map<String, Object> result = new HashMap<>();
		result.put("errcode", code);
		result.put("errmsg", message);
		return result;
	}

}
