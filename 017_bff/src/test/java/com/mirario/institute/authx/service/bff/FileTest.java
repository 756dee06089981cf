/*
 * Uploads portraits through the BFF's multipart endpoint and fetches them back by the image URL it
 * returns. It also checks that a wrong name extension and non-image content are refused, each with
 * its own message key. The upload helper builds a fresh one-part form for every call and is shared
 * by both tests.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;

/**
 * Portraits kept by the TPAS file service (tpas-agent-service): upload, then show; and the check of
 * the file's extension and content before anything is sent.
 */
class FileTest extends BffTestSupport {

	/** The first bytes of a PNG file, then some content. */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 'I', 'H',
			'D', 'R', 1, 2, 3 };

	private ResponseEntity<String> upload(String filename, byte[] content) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// ByteArrayResource has no file name of its own, so one is supplied here. The form then
		// sends the part as a file carrying that name, which is what the extension check reads.
		form.add("file", new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return filename;
			}
		});
		return rest.postForEntity("/api/v2/admin/files/portrait", form, String.class);
	}

	@Test
	void uploadsAndShowsAPortrait() {
		String imageUrl = JSON.parseObject(upload("me.png", PNG).getBody()).getJSONObject("data").getString("imageUrl");
		assertFalse(imageUrl == null || imageUrl.isEmpty());
		// The returned URL goes back as a query parameter, and the bytes shown must equal the
		// uploaded ones exactly.
		byte[] shown = rest.getForObject("/api/v2/admin/files/portrait?imageUrl=" + imageUrl, byte[].class);
		assertArrayEquals(PNG, shown);
	}

	@Test
	void refusesAWrongExtensionOrContent() {
		// Valid PNG bytes under a .txt name: the extension alone is enough for the refusal.
		ResponseEntity<String> extension = upload("me.txt", PNG);
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, extension.getStatusCode());
		assertTrue(extension.getBody().contains("exception.file.upload.extension.error"));

		// A .png name over plain text passes the extension check and fails the content check. The
		// body doubles as the assertion message, so a failure shows what came back.
		ResponseEntity<String> content = upload("me.png", "not an image".getBytes());
		assertTrue(content.getBody().contains("exception.file.upload.type.error"), content.getBody());
	}

}
