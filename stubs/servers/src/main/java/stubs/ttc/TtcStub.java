package stubs.ttc;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for ttc, the service that issues the keys of the "ttc" ability, which is not in the tree.
 * Keeps the issued keys in memory (collection "keys").
 */
@Stub(name = "ttc", port = 8117)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class TtcStub {

}
