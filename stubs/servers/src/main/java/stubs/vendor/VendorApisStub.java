package stubs.vendor;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;
import stubs.smtp.SmtpServer;

/**
 * Stand-in for the outside APIs that tpas-agent-service's adapters call: DingTalk, open WeChat and
 * WeCom messaging, the SMS gateways (Aliyun, Tencent Cloud, jszy, shjsjyxy, the school interface of
 * qhu and zepc, zzu's SOAP service), the CMS slide list, and an SMTP server (port
 * stubs.smtp.port, 2525). It keeps what it is sent, one collection per API (dingtalkMessages,
 * wechatMessages, wecomMessages, aliyunSms, tencentSms, jszySms, shjsjyxySms, schoolSms, zzuSms,
 * mails); put slides in with POST /stub/powerpoints.
 */
@Stub(name = "vendor-apis", port = 8121)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class, SmtpServer.class })
public class VendorApisStub {

}
