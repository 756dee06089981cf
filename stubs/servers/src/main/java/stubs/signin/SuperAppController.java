package stubs.signin;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Base64;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The auth server of the institution's mobile app ("superapp"): it signs the app tokens of its
 * users (RS256 JWTs, subject = account name) and publishes the public key they verify with.
 */
@RestController
public class SuperAppController {

	private final KeyPair keyPair;

	public SuperAppController() throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();
	}

	@GetMapping(path = "/auth-server/jwt/publicKey", produces = "text/plain")
	public String publicKey() {
		return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(keyPair.getPublic().getEncoded())
				+ "\n-----END PUBLIC KEY-----\n";
	}

	/** The app token of the account, valid for an hour. */
	@PostMapping(path = "/auth-server/jwt/token", produces = "text/plain")
	public String token(@RequestParam String username) throws Exception {
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		long now = System.currentTimeMillis() / 1000;
		String header = encoder.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
		String payload = encoder.encodeToString(("{\"sub\":\"" + username.replace("\"", "") + "\",\"iat\":" + now + ",\"exp\":"
				+ (now + 3600) + "}").getBytes(StandardCharsets.UTF_8));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(keyPair.getPrivate());
		signature.update((header + "." + payload).getBytes(StandardCharsets.UTF_8));
		return header + "." + payload + "." + encoder.encodeToString(signature.sign());
	}

}
