/*
 * Unlike WeChat, this stub's authorize redirects at once with no QR code or consent page, and it
 * never reads or checks appid, secret, scope or the openid that userinfo takes.
 */
package stubs.signin;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

import stubs.Documents;

/**
 * WeChat web authorization: the authorize pages sign in the user named by "login" (openid) or the
 * first one known and send the browser back with a one-time code; the code buys an access token,
 * the token the user's info.
 */
@RestController
public class WeixinController {

	private final Documents documents;

	public WeixinController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping({ "/connect/qrconnect", "/connect/oauth2/authorize" })
	public ResponseEntity<Void> authorize(@RequestParam("redirect_uri") String redirectUri, @RequestParam String state,
			@RequestParam(required = false) String login) {
		List<Map<String, Object>> users = login == null ? documents.list("weixinUsers") : documents.findBy("weixinUsers", "openid", login);
		if (users.isEmpty()) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		Map<String, Object> code = new HashMap<>();
		code.put("openid", users.get(0).get("openid"));
		String id = documents.save("weixinCodes", code).get("id").toString();
		URI location = UriComponentsBuilder.fromUriString(redirectUri).queryParam("code", id).queryParam("state", state).build().toUri();
		return ResponseEntity.status(HttpStatus.FOUND).location(location).build();
	}

	@GetMapping("/sns/oauth2/access_token")
	public Map<String, Object> accessToken(@RequestParam String code) {
		Map<String, Object> grant = documents.remove("weixinCodes", code);
		if (grant == null) {
			return Map.of("errcode", 40029, "errmsg", "invalid code");
		}
		Map<String, Object> token = new HashMap<>(grant);
		token.put("id", UUID.randomUUID().toString());
		documents.save("weixinTokens", token);
		// Unlike WeChat's answer, this one has no refresh_token or scope.
		return Map.of("access_token", token.get("id"), "expires_in", 7200, "openid", grant.get("openid"));
	}

	@GetMapping("/sns/userinfo")
	public Map<String, Object> userinfo(@RequestParam("access_token") String accessToken) {
		Map<String, Object> token = documents.get("weixinTokens", accessToken);
		List<Map<String, Object>> users = token == null ? List.of() : documents.findBy("weixinUsers", "openid", token.get("openid"));
		if (users.isEmpty()) {
			return Map.of("errcode", 40001, "errmsg", "invalid access_token");
		}
		return users.get(0);
	}

}
