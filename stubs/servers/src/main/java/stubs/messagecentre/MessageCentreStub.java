package stubs.messagecentre;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the message center that tpas-agent-service relays SMS, mail, DingTalk and WeChat
 * messages through: an OAuth2 client-credentials token endpoint and the send interface. It keeps
 * the tokens it gave ("tokens") and the messages it accepted ("messages"); the client is set with
 * stubs.message-centre.client-id / client-secret.
 */
@Stub(name = "message-centre", port = 8120)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class MessageCentreStub {

}
