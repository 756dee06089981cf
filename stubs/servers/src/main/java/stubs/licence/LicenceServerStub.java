package stubs.licence;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the licence (system authorisation) server that 044_license's AuthClient asks. It
 * always refuses: no login and no system licence is ever granted, so every licensed function stays
 * closed.
 */
@Stub(name = "licence-server", port = 8110)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class LicenceServerStub {

}
