package stubs.cassa;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for cas-server-sa-api, the admin API of the CAS server (configs, registered services,
 * logs, strategies, account locks), which is not in the tree. Keeps its data in memory; put records
 * in with POST /stub/{collection}.
 */
@Stub(name = "cas-server-sa-api", port = 8082)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class CasServerSaApiStub {

}
