package stubs.flow;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the flow/form engine (approval processes and their forms), which is not in the tree.
 * Keeps the started process instances in memory (collection "instances").
 */
@Stub(name = "flow", port = 8119)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class FlowStub {

}
