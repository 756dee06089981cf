/*
 * Issues random UUID tokens for the configured client and accepts a message only when its token is
 * known and each channel in sendType has its recipient field filled; the accepted message is saved
 * in "messages".
 */
package stubs.messagecentre;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The token endpoint (grant client_credentials) and the send interface, whose Authorization header
 * carries the token (with or without "Bearer "). A message names its channels in sendType (SMS,
 * MAIL, DINGTALK, WECHAT) and the recipients in toPhones, toEmails or toPersons.
 */
@RestController
public class MessageCentreController {

	private static final Map<String, String> RECIPIENTS = Map.of("SMS", "toPhones", "MAIL", "toEmails",
			"DINGTALK", "toPersons", "WECHAT", "toPersons");

	private final Documents documents;

	@Value("${stubs.message-centre.client-id:tpas}")
	private String clientId;

	@Value("${stubs.message-centre.client-secret:tpas-secret}")
	private String clientSecret;

	public MessageCentreController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/oauth/token")
	public ResponseEntity<Map<String, Object>> token(@RequestParam Map<String, String> form) {
		if (!"client_credentials".equals(form.get("grant_type"))) {
			return ResponseEntity.badRequest().body(Map.of("error", "unsupported_grant_type"));
		}
		// The client's credentials are read only from form parameters, unlike RFC 6749, which
		// requires token endpoints to accept them in an HTTP Basic header too.
		if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("error", "invalid_client"));
		}
		String token = UUID.randomUUID().toString();
		Map<String, Object> issued = new HashMap<>();
		issued.put("id", token);
		issued.put("clientId", clientId);
		issued.put("scope", form.getOrDefault("scope", ""));
		documents.save("tokens", issued);
		return ResponseEntity.ok(Map.of("access_token", token, "token_type", "bearer", "expires_in", 7200,
				"scope", issued.get("scope")));
	}

	@PostMapping("/api/v1/message/send")
	public ResponseEntity<Map<String, Object>> send(
			@RequestHeader(name = "Authorization", required = false) String authorization,
			@RequestBody Map<String, Object> message) {
		String token = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer\\s+", "");
		// A token stays valid for the life of the process, unlike the 7200-second expires_in it
		// reports.
		if (documents.get("tokens", token) == null) {
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("code", 401, "msg", "invalid token"));
		}
		String error = null;
		Object sendType = message.get("sendType");
		if (!(sendType instanceof List) || ((List<?>) sendType).isEmpty()) {
			error = "sendType must not be empty";
		} else {
			for (Object type : (List<?>) sendType) {
				String field = RECIPIENTS.get(String.valueOf(type));
				if (field == null) {
					error = "unknown sendType " + type;
				} else if (isBlank(message.get(field))) {
					error = field + " must not be empty";
				}
			}
		}
		if (isBlank(message.get("messageTypeCode"))) {
			error = "messageTypeCode must not be empty";
		}
		if (error != null) {
			return ResponseEntity.badRequest().body(Map.of("code", 400, "msg", error));
		}
		Map<String, Object> sent = documents.save("messages", new HashMap<>(message));
		return ResponseEntity.ok(Map.of("code", 0, "msg", "success", "data", Map.of("sendId", sent.get("id"))));
	}

	private static boolean isBlank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

}
