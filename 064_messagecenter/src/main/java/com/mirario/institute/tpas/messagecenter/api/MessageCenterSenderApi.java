/*
 * Serves a JSON POST endpoint at /api/v1/tpas/messagecenter/send that hands a recipient and
 * message to MessageCenterSenderService and wraps the outcome in a status response. The service is
 * called only when both the recipient and the message are non-blank. Any exception it throws
 * becomes a failure result, so the caller always gets a response body rather than an error.
 */
package com.mirario.institute.tpas.messagecenter.api;

import com.mirario.institute.tpas.api.messagecenter.MessageCenterSender;
import com.mirario.institute.tpas.api.messagecenter.request.MessageCenterSenderSendRequest;
import com.mirario.institute.tpas.api.messagecenter.response.MessageCenterSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.messagecenter.service.MessageCenterSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/messagecenter")
public class MessageCenterSenderApi implements MessageCenterSender {
    
	private static final Logger log = LoggerFactory.getLogger(MessageCenterSenderApi.class);
	
    @Autowired
    private MessageCenterSenderService messageCenterSenderService;

    @PostMapping(
            path = "/send",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
            )
    public DefaultApiDataResponse<MessageCenterSenderSendResponseData> send(
            @RequestBody MessageCenterSenderSendRequest messageCenterSenderSendRequest) {
    	
        String from = messageCenterSenderSendRequest.getFrom();
    	String to = messageCenterSenderSendRequest.getTo();
        String message = messageCenterSenderSendRequest.getMessage();
        // The request's from value becomes the title; when it is blank, the service substitutes
        // its configured default title.
        String title = from;

        System.out.println(String.format("MessageCenterSenderApi.send from [%s] to [%s], message [%s]", from, to, message));
        System.out.println("================>"+message);
        boolean result = false;
        // A blank recipient or message skips sending, which leaves result false and the response
        // at status -1.
        if (!StringUtils.isBlank(to) && !StringUtils.isBlank(message)) {
        	try {
        		result = messageCenterSenderService.sendMessage(to, title, message);
			} catch (Exception e) {

				e.printStackTrace();
				result = false;
			}
        }
        MessageCenterSenderSendResponseData data = new MessageCenterSenderSendResponseData();
        System.out.println("result================>"+result);
        // Status 0 with the success text means the service reported success; -1 with the failure
        // text covers every other case.
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");
        return new DefaultApiDataResponse<>(data);
    }
}
