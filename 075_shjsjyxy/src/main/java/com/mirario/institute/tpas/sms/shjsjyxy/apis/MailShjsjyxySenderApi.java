/*
 * Exposes a JSON POST endpoint that hands the recipient and message from the request body to
 * MailMessenger, with a fixed subject, and wraps the boolean outcome in a DefaultApiDataResponse.
 * The sender identity is not taken from the request but from MailMessenger's own configured
 * values.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.apis;

import com.mirario.institute.tpas.api.mail.MailSenderApi;
import com.mirario.institute.tpas.api.mail.reponse.MailSenderSendResponseData;
import com.mirario.institute.tpas.api.mail.request.MailSenderSendRequest;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.sms.shjsjyxy.service.MailMessenger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/mail/shjsjyxy")
public class MailShjsjyxySenderApi implements MailSenderApi {
	
	private static final Logger log = LoggerFactory.getLogger(MailShjsjyxySenderApi.class);
	
	@Autowired
	private MailMessenger mailMessenger;

	@PostMapping(value = "/send", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	@Override
	public DefaultApiDataResponse<MailSenderSendResponseData> send(@RequestBody MailSenderSendRequest mailSenderSendRequest) {
		// The from value is read only for the debug log below; it never reaches the mail that is
		// sent.
		String from = mailSenderSendRequest.getFrom();
        String to = mailSenderSendRequest.getTo();
        String message = mailSenderSendRequest.getMessage();
        log.debug(String.format("MailShjsjyxySenderApi.send from [%s] to [%s], message [%s]",from,to,message) );
        
        // sendMail catches its own mail exceptions and returns false, so a delivery failure comes
        // back here as a normal response, not as an error.
        boolean result = mailMessenger.sendMail(to, "示例大学邮箱安全认证", message);
        
        MailSenderSendResponseData data = new MailSenderSendResponseData();
        // 0 marks success and -1 failure; the message text follows the same flag.
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");
        
		return new DefaultApiDataResponse<MailSenderSendResponseData>(data);
	}

}
