/*
 * Uploads generated PNG bytes as multipart forms and reads them back through the open image-read
 * endpoints, comparing byte for byte. png builds the image in memory, upload wraps it as a named
 * file part, and the read paths use the id returned in the upload's data. Rejected uploads come
 * back as HTTP 500 and are checked on the raw response instead of through the shared data helper.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Image upload (extension and content checks, thumbnail; stored in the file service of
 * tpas-agent-service) and image read (stored images and the bundled theme backgrounds).
 */
class ImageTest extends SaTestSupport {

	/**
	 * Sends content as the file part of a multipart POST and returns the response unchecked, so
	 * failing uploads can be asserted on.
	 */
	private ResponseEntity<Map> upload(String path, String filename, byte[] content) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// getFilename is overridden because a ByteArrayResource has no filename of its own; the
		// server checks the extension of this name, as the .txt case shows.
		form.add("file", new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return filename;
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return rest.postForEntity("/v1/admin/imageUpload/" + path, new HttpEntity<>(form, headers), Map.class);
	}

	/**
	 * Encodes a black RGB image of the given size as PNG bytes; png(2, 2) is already a valid
	 * image.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	void onlyImagesAreTaken() throws Exception {
		// Valid PNG bytes under a .txt name are refused, and so is plain text under a .png name,
		// so both name and content are checked.
		assertEquals(500, upload("logo", "logo.txt", png(2, 2)).getStatusCodeValue(), "extension");
		assertEquals(500, upload("logo", "logo.png", "not an image".getBytes()).getStatusCodeValue(), "content");
	}

	@Test
	@SuppressWarnings("unchecked")
	void aLogoIsStoredAndReadBack() throws Exception {
		byte[] logo = png(3, 3);
		ResponseEntity<Map> response = upload("logo", "logo.png", logo);
		String id = (String) ((Map<String, Object>) response.getBody().get("data")).get("logoUrl");
		assertTrue(id != null && !id.isEmpty(), "stored in the file service: " + response.getBody());
		// The stored logo is readable by path variable and by the logoUrl query parameter, and
		// both return the exact uploaded bytes.
		assertArrayEquals(logo, rest.getForObject("/v1/admin/open/imageRead/logo/" + id, byte[].class));
		assertArrayEquals(logo, rest.getForObject("/v1/admin/open/imageRead/logo?logoUrl=" + id, byte[].class));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aThemeBackgroundGetsAThumbnail() throws Exception {
		Map<String, Object> data = (Map<String, Object>) upload("themeBackground", "bg.png", png(1600, 600)).getBody().get("data");
		// The thumbnail id is read through the same logo route that stored logos use.
		byte[] thumbnail = rest.getForObject("/v1/admin/open/imageRead/logo/" + data.get("thumbnailUrl"), byte[].class);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(thumbnail));
		// A 1600x600 upload gives 160x60: both sides are divided by ten, which keeps the 8:3
		// ratio.
		assertEquals(160, image.getWidth());
		assertEquals(60, image.getHeight());
		assertTrue(((String) data.get("backgroundUrl")).length() > 0);
	}

	@Test
	void theBundledThemeBackgroundsAreServed() throws Exception {
		ResponseEntity<byte[]> response = rest.getForEntity("/v1/admin/open/imageRead/themeBackground/砖红_B1343C.png", byte[].class);
		assertEquals(MediaType.IMAGE_PNG, response.getHeaders().getContentType());
		// try-with-resources closes the classpath stream, and the served body must match those
		// bytes exactly.
		try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("themeBackground/砖红_B1343C.png")) {
			assertArrayEquals(bundled.readAllBytes(), response.getBody());
		}
	}
}
