package stubs.face;

import static stubs.face.AifaceController.blank;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Hikvision Artemis face APIs (cflms): face recognition among the registered faces, the check of a
 * photo against a certificate number's face, the photo quality score (90 for a readable image, 0
 * otherwise, against a threshold of 60) and adding a person's main face. Calls need the X-Ca-Key
 * and X-Ca-Signature headers; answers carry code "0" when done.
 */
@RestController
@RequestMapping("/artemis/api/cflms")
public class ArtemisController {

	private final Faces faces;

	public ArtemisController(Faces faces) {
		this.faces = faces;
	}

	@PostMapping("/v1/face/recognition")
	public ResponseEntity<Map<String, Object>> recognition(@RequestHeader HttpHeaders headers,
			@RequestBody Map<String, Object> body) {
		return signed(headers, () -> {
			List<Map<String, Object>> list = faces.persons(faces.match(Faces.bytes((String) body.get("facePicBase64Data"))))
					.stream().map(person -> Map.<String, Object>of("certificateNum", person, "similarity", "100"))
					.collect(Collectors.toList());
			return ok(Map.of("total", list.size(), "pageNo", 1, "pageSize", list.size(), "list", list));
		});
	}

	@PostMapping("/v1/face/identityCheck")
	public ResponseEntity<Map<String, Object>> identityCheck(@RequestHeader HttpHeaders headers,
			@RequestBody Map<String, Object> body) {
		return signed(headers, () -> {
			String card = (String) body.get("identityCardNum");
			if (blank(card) || faces.of(card).isEmpty()) {
				return Map.of("code", "0x00052102", "msg", "no face of the certificate number");
			}
			boolean same = faces.isOf(Faces.bytes((String) body.get("facePicBase64Data")), card);
			return ok(Map.of("similarity", same ? "100" : "0"));
		});
	}

	@PostMapping("/v2/face/score")
	public ResponseEntity<Map<String, Object>> score(@RequestHeader HttpHeaders headers,
			@RequestBody Map<String, Object> body) {
		return signed(headers, () -> {
			int score;
			try {
				// Any image that ImageIO can decode gets a fixed 90 here, whatever face it shows,
				// whereas Artemis rates the quality of the face.
				score = ImageIO.read(new ByteArrayInputStream(Faces.bytes((String) body.get("facePicBase64Data")))) != null ? 90 : 0;
			} catch (IOException e) {
				score = 0;
			}
			return ok(Map.of("faceScore", score, "faceScoreConfig", 60));
		});
	}

	@PostMapping("/v1/addMainPic")
	public ResponseEntity<Map<String, Object>> addMainPic(@RequestHeader HttpHeaders headers,
			@RequestBody Map<String, Object> body) {
		return signed(headers, () -> {
			if (blank(body.get("jobNo")) || Faces.bytes((String) body.get("base64")).length == 0) {
				return Map.of("code", "0x00052101", "msg", "jobNo and base64 are needed");
			}
			return ok(Map.of("faceId", faces.add((String) body.get("jobNo"), (String) body.get("base64")).get("id")));
		});
	}

	/**
	 * This stub only checks that X-Ca-Key and X-Ca-Signature are present and never verifies the
	 * signature, unlike the Artemis gateway, which rejects a request whose signature does not
	 * match the key's secret.
	 */
	private static ResponseEntity<Map<String, Object>> signed(HttpHeaders headers, Supplier<Map<String, Object>> call) {
		if (blank(headers.getFirst("X-Ca-Key")) || blank(headers.getFirst("X-Ca-Signature"))) {
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("code", "0x00000401", "msg", "not signed"));
		}
		return ResponseEntity.ok(call.get());
	}

	private static Map<String, Object> ok(Object data) {
		return Map.of("code", "0", "msg", "success", "data", data);
	}

}
