/*
 * Answers path-style S3 calls from the in-memory collections "buckets", "objects", "uploads" and
 * "parts". Content is kept as Base64, with its MD5 hex as the ETag. Request signatures are never
 * checked here, unlike S3, which rejects unsigned or badly signed requests.
 */
package stubs.minio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The S3 calls: GET /{bucket}?location, HEAD and PUT /{bucket}, PUT, HEAD and GET /{bucket}/{object},
 * and the multipart upload of an object (initiate, upload part, complete).
 */
@RestController
public class S3Controller {

	private final Documents documents;

	public S3Controller(Documents documents) {
		this.documents = documents;
	}

	@GetMapping(path = "/{bucket}", params = "location")
	public ResponseEntity<String> location(@PathVariable String bucket) {
		if (documents.get("buckets", bucket) == null) {
			return error(HttpStatus.NOT_FOUND, "NoSuchBucket", bucket, "/" + bucket);
		}
		// Always reports us-east-1, while S3 reports the bucket's own region.
		return xml(HttpStatus.OK, "<LocationConstraint xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">us-east-1</LocationConstraint>");
	}

	@RequestMapping(path = "/{bucket}", method = RequestMethod.HEAD)
	public ResponseEntity<Void> bucketExists(@PathVariable String bucket) {
		return ResponseEntity.status(documents.get("buckets", bucket) == null ? HttpStatus.NOT_FOUND : HttpStatus.OK).build();
	}

	@PutMapping("/{bucket}")
	public ResponseEntity<String> makeBucket(@PathVariable String bucket) {
		if (documents.get("buckets", bucket) != null) {
			return error(HttpStatus.CONFLICT, "BucketAlreadyOwnedByYou", bucket, "/" + bucket);
		}
		documents.save("buckets", new HashMap<>(Map.of("id", bucket)));
		return ResponseEntity.ok().header(HttpHeaders.LOCATION, "/" + bucket).build();
	}

	@PutMapping("/{bucket}/**")
	public ResponseEntity<String> putObject(@PathVariable String bucket, HttpServletRequest request,
			@RequestBody(required = false) byte[] content) {
		if (documents.get("buckets", bucket) == null) {
			return error(HttpStatus.NOT_FOUND, "NoSuchBucket", bucket, request.getRequestURI());
		}
		String etag = store("objects", key(request), content == null ? new byte[0] : content, request.getContentType());
		return ResponseEntity.ok().eTag("\"" + etag + "\"").build();
	}

	@PostMapping(path = "/{bucket}/**", params = "uploads")
	public ResponseEntity<String> initiateUpload(@PathVariable String bucket, HttpServletRequest request) {
		if (documents.get("buckets", bucket) == null) {
			return error(HttpStatus.NOT_FOUND, "NoSuchBucket", bucket, request.getRequestURI());
		}
		Map<String, Object> upload = new HashMap<>();
		upload.put("key", key(request));
		upload.put("contentType", request.getContentType());
		String uploadId = documents.save("uploads", upload).get("id").toString();
		return xml(HttpStatus.OK, "<InitiateMultipartUploadResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Bucket>"
				+ bucket + "</Bucket><Key>" + key(request).substring(bucket.length() + 1) + "</Key><UploadId>" + uploadId
				+ "</UploadId></InitiateMultipartUploadResult>");
	}

	@PutMapping(path = "/{bucket}/**", params = { "partNumber", "uploadId" })
	public ResponseEntity<String> uploadPart(@RequestParam int partNumber, @RequestParam String uploadId,
			@RequestBody(required = false) byte[] content) {
		// Neither the bucket nor the upload id is checked here. S3 answers NoSuchUpload for an
		// unknown upload id.
		String etag = store("parts", uploadId + "/" + partNumber, content == null ? new byte[0] : content, null);
		return ResponseEntity.ok().eTag("\"" + etag + "\"").build();
	}

	@PostMapping(path = "/{bucket}/**", params = "uploadId")
	public ResponseEntity<String> completeUpload(@PathVariable String bucket, @RequestParam String uploadId,
			HttpServletRequest request) throws IOException {
		Map<String, Object> upload = documents.remove("uploads", uploadId);
		if (upload == null) {
			return error(HttpStatus.NOT_FOUND, "NoSuchUpload", bucket, request.getRequestURI());
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// Joins parts 1, 2, 3 and so on up to the first missing number, ignoring the part list in
		// the request body. Its ETag is the MD5 of the whole content, while S3 builds the object
		// from the listed parts and gives a multipart ETag ending in "-N".
		for (int part = 1; documents.get("parts", uploadId + "/" + part) != null; part++) {
			content.write(Base64.getDecoder().decode((String) documents.remove("parts", uploadId + "/" + part).get("content")));
		}
		String etag = store("objects", key(request), content.toByteArray(), (String) upload.get("contentType"));
		return xml(HttpStatus.OK, "<CompleteMultipartUploadResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Location>"
				+ request.getRequestURL() + "</Location><Bucket>" + bucket + "</Bucket><Key>"
				+ key(request).substring(bucket.length() + 1) + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>");
	}

	@RequestMapping(path = "/{bucket}/**", method = { RequestMethod.GET, RequestMethod.HEAD })
	public ResponseEntity<?> getObject(@PathVariable String bucket, HttpServletRequest request) {
		// A missing bucket gives NoSuchKey here, while S3 answers NoSuchBucket.
		Map<String, Object> object = documents.get("objects", key(request));
		if (object == null) {
			return error(HttpStatus.NOT_FOUND, "NoSuchKey", bucket, request.getRequestURI());
		}
		byte[] bytes = Base64.getDecoder().decode((String) object.get("content"));
		ResponseEntity.BodyBuilder response = ResponseEntity.ok().eTag("\"" + object.get("etag") + "\"")
				.contentType(MediaType.parseMediaType((String) object.get("contentType"))).contentLength(bytes.length)
				.lastModified(0);
		return "HEAD".equals(request.getMethod()) ? response.build() : response.body(bytes);
	}

	/** Keeps the bytes under the id in the collection; gives their ETag. */
	private String store(String collection, String id, byte[] bytes, String contentType) {
		String etag = DigestUtils.md5DigestAsHex(bytes);
		Map<String, Object> object = new HashMap<>();
		object.put("id", id);
		object.put("content", Base64.getEncoder().encodeToString(bytes));
		object.put("etag", etag);
		object.put("contentType", contentType == null ? MediaType.APPLICATION_OCTET_STREAM_VALUE : contentType);
		documents.save(collection, object);
		return etag;
	}

	/** bucket/object of the request path. */
	private static String key(HttpServletRequest request) {
		return URLDecoder.decode(request.getRequestURI().substring(1), StandardCharsets.UTF_8);
	}

	private static ResponseEntity<String> xml(HttpStatus status, String body) {
		return ResponseEntity.status(status).contentType(MediaType.APPLICATION_XML)
				.body("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
	}

	private static ResponseEntity<String> error(HttpStatus status, String code, String bucket, String resource) {
		return xml(status, "<Error><Code>" + code + "</Code><Message>" + code + "</Message><BucketName>" + bucket
				+ "</BucketName><Resource>" + resource + "</Resource><RequestId>stub</RequestId><HostId>stub</HostId></Error>");
	}

}
