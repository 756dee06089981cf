package stubs.face;

import static stubs.face.AifaceController.blank;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Baidu AIP face: a token for client_id and client_secret, then the face search (v3) of a BASE64
 * image among the faces of the groups in group_id_list (a face without group is in every group),
 * limited to user_id when given; the score is 100 for the same photo, else the face is no match.
 */
@RestController
public class AipFaceController {

	private final Documents documents;

	private final Faces faces;

	public AipFaceController(Documents documents, Faces faces) {
		this.documents = documents;
		this.faces = faces;
	}

	@PostMapping("/aip/oauth/2.0/token")
	public Map<String, Object> token(@RequestParam Map<String, String> form) {
		if (!"client_credentials".equals(form.get("grant_type")) || blank(form.get("client_id"))
				|| blank(form.get("client_secret"))) {
			return Map.of("error", "invalid_client", "error_description", "unknown client id");
		}
		// Tokens are stored without an expiry in this stub, so they stay valid after expires_in,
		// unlike Baidu AIP, whose access tokens expire.
		String token = UUID.randomUUID().toString().replace("-", "");
		documents.save("tokens", new HashMap<>(Map.of("id", token, "platform", "aip", "app", form.get("client_id"))));
		return Map.of("access_token", token, "expires_in", 2592000);
	}

	@PostMapping("/aip/rest/2.0/face/v3/search")
	public Map<String, Object> search(@RequestParam(name = "access_token", defaultValue = "") String token,
			@RequestBody Map<String, Object> body) {
		Map<String, Object> issued = documents.get("tokens", token);
		if (issued == null || !"aip".equals(issued.get("platform"))) {
			return Map.of("error_code", 110, "error_msg", "Access token invalid or no longer valid");
		}
		if (!"BASE64".equals(body.get("image_type")) || blank(body.get("image")) || blank(body.get("group_id_list"))) {
			return Map.of("error_code", 222001, "error_msg", "param[image], [image_type] or [group_id_list] format error");
		}
		List<String> groups = Arrays.asList(body.get("group_id_list").toString().split(","));
		String userId = (String) body.get("user_id");
		// In this stub only byte-identical images match, and every match scores 100, whereas Baidu
		// AIP compares faces and scores how similar they are.
		List<Map<String, Object>> users = faces.match(Faces.bytes((String) body.get("image"))).stream()
				.filter(face -> face.get("group") == null || groups.contains(face.get("group")))
				.filter(face -> blank(userId) || userId.equals(face.get("person")))
				.map(face -> Map.<String, Object>of("group_id", face.get("group") == null ? groups.get(0) : face.get("group"),
						"user_id", face.get("person"), "user_info", "", "score", 100))
				.limit(1).collect(Collectors.toList());
		if (users.isEmpty()) {
			return Map.of("error_code", 222207, "error_msg", "match user is not found");
		}
		return Map.of("error_code", 0, "error_msg", "SUCCESS",
				"result", Map.of("face_token", UUID.randomUUID().toString(), "user_list", users));
	}

}
