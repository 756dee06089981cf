package stubs.userdata;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for user-data-service (accounts, groups, organizations, configs, dictionaries, federation,
 * security accounts), which is not in the tree. Keeps its data in memory; put accounts in with
 * POST /stub/accounts.
 */
@Stub(name = "user-data-service", port = 8080)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class UserDataServiceStub {

}
