package stubs.minio;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for a MinIO (S3) server, as far as tpas-agent-service's file.minio plug-in uses it
 * (MinIO Java client 7.0): bucket location, bucket exists, make bucket, put, stat and get object,
 * path-style, signatures not checked. Buckets ("buckets") and objects ("objects", content in
 * Base64) are kept in memory.
 */
@Stub(name = "minio", port = 9000)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class MinioStub {

}
