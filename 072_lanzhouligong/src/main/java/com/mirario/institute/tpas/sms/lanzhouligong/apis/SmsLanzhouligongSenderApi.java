/*
 * Exposes a JSON POST endpoint that passes the request's recipient and message to the injected
 * sender service and wraps its boolean outcome in a response. The request's sender value is only
 * logged and never forwarded. An exception from the service leaves the outcome false, so the
 * caller gets the failure status instead of an error.
 */
package com.mirario.institute.tpas.sms.lanzhouligong.apis;

import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.lanzhouligong.service.SmsLanzhouligongSenderService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/lanzhouligong")
public class SmsLanzhouligongSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsLanzhouligongSenderApi.class);

	@Resource
	private SmsLanzhouligongSenderService smsLanzhouligongSenderService;

	@Override
	@PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();
		// The recipient goes through EncodeUtils.encodeMobile before logging, while the sender and
		// message are logged as received.
		log.debug("SmsLanzhouligongSenderApi.send from [{}] to [{}], message [{}]", from, EncodeUtils.encodeMobile(to), message);
		// Starts false so that a thrown exception is reported as a failed send.
		boolean result = false;
		try {
			result = smsLanzhouligongSenderService.sendSMSMessage(to, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		// A true result gives status 0 and a success message, and anything else gives -1 and a
		// failure message.
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
	}

}
