package stubs.miniosa;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for minio-sa, the admin service of the file store (users, buckets and their anonymous
 * policies), which is not in the tree. Keeps its data in memory (collections "users", "buckets").
 * Calls must carry the HTTP Basic credentials stubs.minio-sa.basic-auth (user:password).
 */
@Stub(name = "minio-sa", port = 8116)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class MinioSaStub {

}
