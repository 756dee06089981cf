package stubs.token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The federation of an app sign-in: the authorization info for a provider (with a nonce that the
 * callback must bring back), the callback with what the app got from the provider's SDK (an
 * authorization code "code" or "auth_code", or an "access_token"; the nonce is used once; an unknown
 * one is refused), and the third-party account of the callback's new nonce
 * (answered as it is, without an envelope; used once).
 */
@RestController
public class FederationController {

	private final Documents documents;

	public FederationController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/federation/federatedAuthz/{federatedType}")
	public Map<String, Object> authz(@PathVariable String federatedType) {
		Map<String, Object> state = new HashMap<>();
		state.put("federatedType", federatedType);
		String nonce = documents.save("federatedStates", state).get("id").toString();
		Map<String, Object> data = new HashMap<>();
		data.put("nonce", nonce);
		data.put("callbackUri", "/federation/federatedCallback/" + federatedType);
		data.put("authzInfo", "federatedType=" + federatedType + "&state=" + nonce);
		return Map.of("code", 0, "message", "success", "data", data);
	}

	@GetMapping("/federation/federatedCallback/{federatedType}")
	public Map<String, Object> callback(@PathVariable String federatedType, @RequestParam String nonce,
			@RequestParam Map<String, String> parameters) {
		String code = parameters.getOrDefault("code", parameters.getOrDefault("auth_code", parameters.get("access_token")));
		Map<String, Object> state = documents.remove("federatedStates", nonce);
		if (state == null || !federatedType.equals(state.get("federatedType"))) {
			return Map.of("code", 1, "message", "state invalid");
		}
		List<Map<String, Object>> accounts = documents.find("federatedAccounts",
				account -> federatedType.equals(account.get("federatedType")) && Objects.equals(code, account.get("code")));
		if (accounts.isEmpty()) {
			return Map.of("code", 2, "message", "code invalid");
		}
		Map<String, Object> userInfo = new HashMap<>(accounts.get(0));
		userInfo.remove("id");
		userInfo.remove("code");
		String userInfoNonce = documents.save("federatedUserInfos", userInfo).get("id").toString();
		return Map.of("code", 0, "message", "success", "data", Map.of("nonce", userInfoNonce));
	}

	@GetMapping("/federation/federatedUserInfo/forThird")
	public Map<String, Object> userInfo(@RequestParam String nonce) {
		Map<String, Object> userInfo = documents.remove("federatedUserInfos", nonce);
		if (userInfo == null) {
			return Map.of();
		}
		userInfo.remove("id");
		return userInfo;
	}

}
