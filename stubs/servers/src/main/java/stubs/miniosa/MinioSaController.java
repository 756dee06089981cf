/*
 * Keeps minio-sa users and buckets in memory. Each call first passes authorize, which compares the
 * decoded Basic credentials with stubs.minio-sa.basic-auth. Buckets are named "userId-bucket".
 * Each bucket holds a policy list with one entry per prefix.
 */
package stubs.miniosa;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * minio-sa's users (id = userId, secretKey, enabled) and buckets (id = "userId-bucket", userId,
 * policies [{prefix, policy}]). Answers are flat: { code: 0, ... }.
 */
@RestController
public class MinioSaController {

	private final Documents documents;

	private final String credentials;

	public MinioSaController(Documents documents, @Value("${stubs.minio-sa.basic-auth:developer-center-bff:developer-center-bff}") String credentials) {
		this.documents = documents;
		this.credentials = credentials;
	}

	/** Basic credentials, their Base64 in either alphabet, with or without padding. */
	private void authorize(String authorization) {
		String given = null;
		// The scheme is matched case-sensitively here, unlike RFC 7617, which treats "Basic"
		// case-insensitively.
		if (authorization != null && authorization.startsWith("Basic ")) {
			// Both Base64 alphabets are accepted, with or without padding. RFC 7617 uses only
			// standard Base64, so the standard form is first mapped to the URL-safe one.
			String encoded = authorization.substring(6).trim().replace('+', '-').replace('/', '_').replace("=", "");
			given = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
		}
		if (!credentials.equals(given)) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
		}
	}

	private static Map<String, Object> ok() {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", 0);
		return answer;
	}

	private static Map<String, Object> error(String error) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", -1);
		answer.put("error", error);
		return answer;
	}

	@PostMapping("/v1/users/create")
	public Map<String, Object> createUser(@RequestHeader("Authorization") String authorization, @RequestBody Map<String, Object> request) {
		authorize(authorization);
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("id", request.get("userId"));
		user.put("accessKey", request.get("userId"));
		user.put("secretKey", UUID.randomUUID().toString().replace("-", ""));
		user.put("enabled", true);
		Map<String, Object> answer = ok();
		answer.put("user", documents.save("users", user));
		return answer;
	}

	@PostMapping("/v1/users/refreshSecret")
	public Map<String, Object> refreshSecret(@RequestHeader("Authorization") String authorization, @RequestBody Map<String, Object> request) {
		authorize(authorization);
		Map<String, Object> user = documents.get("users", String.valueOf(request.get("userId")));
		if (user == null) {
			return error("user not found");
		}
		user.put("secretKey", UUID.randomUUID().toString().replace("-", ""));
		Map<String, Object> answer = ok();
		answer.put("secretKey", user.get("secretKey"));
		return answer;
	}

	@PostMapping("/v1/users/{action:enable|disable}")
	public Map<String, Object> enable(@RequestHeader("Authorization") String authorization, @PathVariable String action,
			@RequestBody Map<String, Object> request) {
		authorize(authorization);
		Map<String, Object> user = documents.get("users", String.valueOf(request.get("userId")));
		if (user == null) {
			return error("user not found");
		}
		user.put("enabled", "enable".equals(action));
		return ok();
	}

	@PostMapping("/v1/buckets/create")
	public Map<String, Object> createBucket(@RequestHeader("Authorization") String authorization, @RequestBody Map<String, Object> request) {
		authorize(authorization);
		String name = request.get("userId") + "-" + request.get("bucket");
		if (documents.get("buckets", name) != null) {
			return error("bucket already exists");
		}
		Map<String, Object> bucket = new LinkedHashMap<>();
		bucket.put("id", name);
		bucket.put("name", name);
		bucket.put("userId", request.get("userId"));
		bucket.put("policies", new ArrayList<>());
		documents.save("buckets", bucket);
		Map<String, Object> answer = ok();
		answer.put("bucketName", name);
		return answer;
	}

	/** Sets the policy of a prefix of the user's bucket (the bucket named without the user's prefix). */
	@PostMapping("/v1/buckets/anonPolicy")
	@SuppressWarnings("unchecked")
	public Map<String, Object> saveAnonPolicy(@RequestHeader("Authorization") String authorization, @RequestBody Map<String, Object> request) {
		authorize(authorization);
		Map<String, Object> bucket = documents.get("buckets", request.get("userId") + "-" + request.get("bucket"));
		if (bucket == null) {
			return error("bucket not found");
		}
		List<Map<String, Object>> policies = (List<Map<String, Object>>) bucket.get("policies");
		String prefix = request.get("prefix") == null ? "" : String.valueOf(request.get("prefix"));
		policies.removeIf(policy -> prefix.equals(policy.get("prefix")));
		Map<String, Object> policy = new LinkedHashMap<>();
		policy.put("prefix", prefix);
		policy.put("policy", request.get("policy"));
		policies.add(policy);
		return ok();
	}

	@GetMapping("/v1/buckets")
	public Map<String, Object> list(@RequestHeader("Authorization") String authorization) {
		authorize(authorization);
		Map<String, Object> answer = ok();
		answer.put("buckets", documents.list("buckets"));
		return answer;
	}

	@DeleteMapping("/v1/buckets/{bucketName}")
	public Map<String, Object> delete(@RequestHeader("Authorization") String authorization, @PathVariable String bucketName) {
		authorize(authorization);
		return documents.remove("buckets", bucketName) == null ? error("bucket not found") : ok();
	}

	@GetMapping("/v1/buckets/anonPolicy/{bucketName}")
	public Map<String, Object> loadAnonPolicy(@RequestHeader("Authorization") String authorization, @PathVariable String bucketName) {
		authorize(authorization);
		Map<String, Object> bucket = documents.get("buckets", bucketName);
		if (bucket == null) {
			return error("bucket not found");
		}
		Map<String, Object> answer = ok();
		answer.put("policies", bucket.get("policies"));
		return answer;
	}
}
