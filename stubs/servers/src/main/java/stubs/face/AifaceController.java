package stubs.face;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.Documents;

/**
 * AIface: a token for app_key and the app_secret in request_data, then 1:N identification, 1:1
 * verification of an outid and comparison of two photos. request_data and the data of an answer are
 * JSON, 3DES (DESede/ECB/PKCS5, key = its UTF-8 bytes to 24) in URL-encoded Base64; errors come
 * plain as errcode/errmsg (-2001: token not valid). The new platform: a token for clientKey and
 * clientSecret, then 1:1 verification of a serialNo with the token in Blade-Auth.
 */
@RestController
public class AifaceController {

	private final Documents documents;

	private final Faces faces;

	private final ObjectMapper objectMapper = new ObjectMapper();

	@Value("${stubs.face.aiface.secretkey:tpas-aiface-3des-key}")
	private String secretKey;

	public AifaceController(Documents documents, Faces faces) {
		this.documents = documents;
		this.faces = faces;
	}

	@PostMapping("/aiface/oauth/token")
	public Map<String, Object> token(@RequestHeader(name = "app_key", defaultValue = "") String appKey,
			@RequestParam(name = "request_data", defaultValue = "") String requestData) {
		Map<?, ?> request = decrypt(requestData);
		if (appKey.isEmpty() || request == null || blank(request.get("app_secret"))) {
			return Map.of("errcode", "-1", "errmsg", "app_key and app_secret are needed");
		}
		return data(Map.of("code", 1, "access_token", issue("aiface", appKey), "expires_in", 7200));
	}

	@PostMapping("/aiface/onlineapi/{operation:faceidentify|faceverify|facecompare}")
	public Map<String, Object> online(@PathVariable String operation,
			@RequestHeader(name = "access_token", defaultValue = "") String token,
			@RequestParam(name = "request_data", defaultValue = "") String requestData,
			@RequestParam MultipartFile photo, @RequestParam String photosign,
			@RequestParam(name = "photo_compare", required = false) MultipartFile photoCompare,
			@RequestParam(name = "photosign_compare", required = false) String photosignCompare) throws IOException {
		if (!valid("aiface", token)) {
			return Map.of("errcode", "-2001", "errmsg", "token expired");
		}
		Map<?, ?> request = decrypt(requestData);
		if (request == null) {
			return Map.of("errcode", "-1", "errmsg", "request_data cannot be read");
		}
		byte[] bytes = photo.getBytes();
		if (!DigestUtils.md5DigestAsHex(bytes).equals(photosign)) {
			return data(Map.of("code", -1, "msg", "photosign does not match the photo"));
		}
		if (operation.equals("faceidentify")) {
			List<Object> persons = faces.persons(faces.match(bytes));
			return data(persons.isEmpty() ? Map.of("code", -1, "msg", "no face matched")
					: Map.of("code", 1, "outid", persons.get(0)));
		}
		if (operation.equals("faceverify")) {
			String outid = String.valueOf(request.get("outid"));
			return data(Map.of("code", 1, "resultcode", faces.isOf(bytes, outid) ? 1 : 0));
		}
		if (photoCompare == null || !DigestUtils.md5DigestAsHex(photoCompare.getBytes()).equals(photosignCompare)) {
			return data(Map.of("code", -1, "msg", "photo_compare and photosign_compare are needed"));
		}
		return data(Map.of("code", 1, "resultcode", Faces.same(bytes, photoCompare.getBytes()) ? 1 : 0));
	}

	@PostMapping("/aifacenew/blade-auth/oauth/token")
	public Map<String, Object> freshToken(@RequestParam Map<String, String> form) {
		if (!"client_credentials".equals(form.get("grant_type")) || blank(form.get("clientKey"))
				|| blank(form.get("clientSecret"))) {
			return Map.of("error_code", 400, "error_description", "clientKey and clientSecret are needed");
		}
		return Map.of("access_token", issue("aifacenew", form.get("clientKey")), "token_type", "bearer",
				"expires_in", 7200, "tenant_id", form.getOrDefault("tenantId", ""));
	}

	@PostMapping("/aifacenew/face/photoIdentification1x1")
	public Map<String, Object> freshVerify(@RequestHeader(name = "Blade-Auth", defaultValue = "") String auth,
			@RequestBody Map<String, Object> body) {
		if (!valid("aifacenew", auth.replaceFirst("(?i)^bearer\\s+", ""))) {
			return Map.of("code", 401, "success", false, "msg", "unauthorized");
		}
		boolean result = faces.isOf(Faces.bytes((String) body.get("photo")), String.valueOf(body.get("serialNo")));
		return Map.of("code", 200, "success", true, "data", Map.of("result", result), "msg", "success");
	}

	private String issue(String platform, String app) {
		String token = UUID.randomUUID().toString().replace("-", "");
		documents.save("tokens", new HashMap<>(Map.of("id", token, "platform", platform, "app", app)));
		return token;
	}

	private boolean valid(String platform, String token) {
		Map<String, Object> issued = documents.get("tokens", token);
		return issued != null && platform.equals(issued.get("platform"));
	}

	private Map<String, Object> data(Map<String, Object> answer) {
		try {
			byte[] plain = objectMapper.writeValueAsBytes(answer);
			return Map.of("data", URLEncoder.encode(
					Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain)), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<?, ?> decrypt(String requestData) {
		try {
			byte[] encrypted = Base64.getDecoder().decode(URLDecoder.decode(requestData, "UTF-8"));
			return objectMapper.readValue(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), Map.class);
		} catch (Exception e) {
			return null;
		}
	}

	static boolean blank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
		return cipher;
	}

}
