package stubs.devcentersa;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for developer-center-sa (the developer center's back end: abilities, applications,
 * developer accounts, services...), which is not in the tree. Keeps its data in memory; put
 * documents in with POST /stub/{collection} (devAbilities, devApplications, ...).
 */
@Stub(name = "developer-center-sa", port = 8114)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class DeveloperCenterSaStub {

}
