package stubs.smp;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for SMP, the third-party service management platform whose open API registers
 * applications and grants them its APIs, which is not in the tree. Keeps its data in memory: APIs
 * (collection "apis": id, name, type, description) put in with POST /stub/apis, applications
 * (collection "apps", id = appkey). Signed calls are checked against stubs.smp.caller (the caller's
 * appkey:appsecret).
 */
@Stub(name = "smp", port = 8118)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class SmpStub {

}
