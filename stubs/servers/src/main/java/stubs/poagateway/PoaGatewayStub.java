package stubs.poagateway;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the POA gateway (poa-api), the open-API gateway in front of the POA user and
 * authorization services, which is not in the tree. Keeps its data in memory: put users in with
 * POST /stub/users (accountName, name, ...) and roles with POST /stub/roles (code, name,
 * applicationId, accounts: [usernames]).
 */
@Stub(name = "poa-api", port = 8115)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class PoaGatewayStub {

}
