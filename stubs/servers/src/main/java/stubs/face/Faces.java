package stubs.face;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import stubs.Documents;

/**
 * The registered faces ("faces") and the comparison of photos: same bytes, same face.
 */
@Component
public class Faces {

	private final Documents documents;

	public Faces(Documents documents) {
		this.documents = documents;
	}

	/** The bytes of a Base64 photo, with or without a data URI prefix; empty when it is none. */
	public static byte[] bytes(String base64) {
		if (base64 == null) {
			return new byte[0];
		}
		try {
			return Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	public static boolean same(byte[] photo, byte[] other) {
		return photo.length > 0 && Arrays.equals(photo, other);
	}

	/** The registered faces that the photo matches. */
	public List<Map<String, Object>> match(byte[] photo) {
		return documents.find("faces", face -> same(photo, bytes((String) face.get("photo"))));
	}

	/** The registered faces of a person. */
	public List<Map<String, Object>> of(String person) {
		return documents.findBy("faces", "person", person);
	}

	/** Whether the photo matches a registered face of the person. */
	public boolean isOf(byte[] photo, String person) {
		return of(person).stream().anyMatch(face -> same(photo, bytes((String) face.get("photo"))));
	}

	public List<Object> persons(List<Map<String, Object>> faces) {
		return faces.stream().map(face -> face.get("person")).distinct().collect(Collectors.toList());
	}

	public Map<String, Object> add(String person, String photo) {
		return documents.save("faces", new HashMap<>(Map.of("person", person, "photo", photo)));
	}

}
