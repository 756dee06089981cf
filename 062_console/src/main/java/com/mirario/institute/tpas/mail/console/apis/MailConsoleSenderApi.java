/*
 * Implements the mail sender endpoint at /api/v1/tpas/mail/console/send by writing each request to
 * the log instead of delivering it. The JSON request's from, to and message fields are read and
 * logged. A response with status code 0 and a fixed success text is then wrapped in
 * DefaultApiDataResponse and returned.
 */
package com.mirario.institute.tpas.mail.console.apis;

import com.mirario.institute.tpas.api.mail.MailSenderApi;
import com.mirario.institute.tpas.api.mail.reponse.MailSenderSendResponseData;
import com.mirario.institute.tpas.api.mail.request.MailSenderSendRequest;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/v1/tpas/mail/console")
public class MailConsoleSenderApi implements MailSenderApi {

    private static final Logger log = LoggerFactory.getLogger(MailConsoleSenderApi.class);

    @PostMapping(path = "/send",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8")
    @Override
    public DefaultApiDataResponse<MailSenderSendResponseData> send(@RequestBody MailSenderSendRequest mailSenderSendRequest) {

        String from = mailSenderSendRequest.getFrom();
        String to = mailSenderSendRequest.getTo();
        String message = mailSenderSendRequest.getMessage();

        // The recipient goes through EncodeUtils.encodeEmailAddress before logging, while the
        // sender and the message body are written as received.
        log.info(String.format("MailConsoleSenderApi.send from [%s] to [%s], message [%s]", from, EncodeUtils.encodeEmailAddress(to), message));

        MailSenderSendResponseData mailSenderSendResponseData = new MailSenderSendResponseData();

        // No delivery is attempted, so every call reports status 0 with the same fixed success
        // message, whatever the request holds.
        mailSenderSendResponseData.setStatusCode(0);
        mailSenderSendResponseData.setMessage("发送成功");

        return new DefaultApiDataResponse<MailSenderSendResponseData>(mailSenderSendResponseData);
    }

}
