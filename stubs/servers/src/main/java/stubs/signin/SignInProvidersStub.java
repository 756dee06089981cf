package stubs.signin;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Plain stand-in for the outside sign-in providers the CAS server delegates to (WeChat open
 * platform and official accounts, an upstream CAS server), which cannot be reached from here. The
 * users they know are put in with POST /stub/weixinUsers (openid, unionid, nickname, headimgurl)
 * and POST /stub/casUsers (username).
 */
@Stub(name = "signin", port = 8123)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class SignInProvidersStub {

}
