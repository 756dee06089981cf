/*
 * Exposes a JSON POST endpoint that sends one SMS through the sender service and wraps the outcome
 * in a response data object. The recipient and text from the request go to the service. Any
 * exception is caught and reported as a failed send, so callers get a normal response body rather
 * than an error.
 */
package com.mirario.institute.tpas.sms.jszy.apis;

import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.jszy.service.SmsJszySenderService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/jszy")
public class SmsJszySenderApi implements SmsSenderApi {
	private static final Logger log = LoggerFactory.getLogger(SmsJszySenderApi.class);

	@Resource
	private SmsJszySenderService smsJszySenderService;

	@PostMapping(path = "/send", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(
			@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();

		// The recipient number goes through EncodeUtils.encodeMobile before logging, while the
		// sender and the message text are logged as given.
		log.debug("SmsZzuSenderApi.send from [{}] to [{}], message [{}]", from, EncodeUtils.encodeMobile(to), message);

		// Starts false, so a thrown exception leaves the outcome as a failure.
		boolean result = false;
		try {
			result = smsJszySenderService.sendSMSMessage(to,message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		// 0 means the service reported success. -1 covers both a gateway rejection and a caught
		// exception, which callers cannot tell apart.
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
	}
}
