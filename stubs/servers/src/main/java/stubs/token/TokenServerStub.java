package stubs.token;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for token-server, the sign-in server of the apps, which is not in the tree: its
 * federation with third-party accounts (WeChat, QQ, Alipay, DingTalk, WeCom). It is a plain stand-in
 * that reaches no provider: the third-party accounts are the collection "federatedAccounts"
 * (federatedType, code: the authorization code or access token the app got from the provider,
 * federatedId, name, logo); put them in with POST /stub/federatedAccounts.
 */
@Stub(name = "token-server", port = 8113)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class TokenServerStub {

}
