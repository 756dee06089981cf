package stubs.authxlog;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the authx-log server (the query API of the logs: personal and admin operate logs,
 * authentication and online logs), which is not in the tree. The logs are the collections
 * "personal_operate_log", "admin_operate_log", "authentication_log" and "online_log"; put them in
 * with POST /stub/{collection}.
 */
@Stub(name = "authx-log", port = 8084)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class AuthxLogServerStub {

}
