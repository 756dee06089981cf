/*
 * Implements the SMS sender contract as a POST /send endpoint that delivers nothing. It reads
 * sender, recipient and message from the JSON body, writes them to the log with the recipient
 * passed through EncodeUtils.encodeMobile, and answers with a fixed success result.
 */
package com.mirario.institute.tpas.sms.console.apis;

import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/console")
public class SmsConsoleSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsConsoleSenderApi.class);

	@PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {

		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();

		// Only the recipient is encoded before logging; the sender and message text appear in the
		// log exactly as received.
		log.info(String.format("SmsConsoleSenderApi.send from [%s] to [%s], message [%s]", 
				from, 
				EncodeUtils.encodeMobile(to), 
				message));
		
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		
		// Every request gets status code 0 and the same success message, because no step here can
		// fail.
		data.setStatusCode(0);
		data.setMessage("发送成功");

		return new DefaultApiDataResponse<>(data);
	}

}
