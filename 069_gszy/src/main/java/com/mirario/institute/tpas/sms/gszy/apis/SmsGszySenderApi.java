/*
 * Exposes a POST endpoint that takes a JSON SMS send request, logs it with the recipient passed
 * through EncodeUtils.encodeMobile, and hands the recipient and message to SmsGszySenderService.
 * The service's boolean outcome becomes a status code and message in SmsSenderSendResponseData,
 * wrapped in DefaultApiDataResponse. An exception from the service leaves the outcome false, so
 * callers get a failure response instead of an error.
 */
package com.mirario.institute.tpas.sms.gszy.apis;

import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.gszy.service.SmsGszySenderService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/gszy")
public class SmsGszySenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsGszySenderApi.class);

	@Resource
	private SmsGszySenderService smsGszySenderService;
	
	@Override
	@PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {

		// 短信发件人ID
		String from = smsSenderSendRequest.getFrom();
		
		// 短信收件人ID，一般使用手机号码
		String to = smsSenderSendRequest.getTo();
		
		// The sender ID is only logged; only the recipient and message reach the service.
		String message = smsSenderSendRequest.getMessage();

		log.debug("SmsZzuSenderApi.send from [{}] to [{}], message [{}]",
				from, EncodeUtils.encodeMobile(to), message);

		// Starts false so that a thrown exception falls through to the failure status below.
		boolean result = false;
		try {
			// 注意，将短信发送请求委托给短信网关服务模块
			result = smsGszySenderService.sendSMSMessage(to, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		// Status 0 means sent and -1 means not sent, so a false return and an exception both give
		// -1.
		data.setStatusCode(result? 0 : -1);
		data.setMessage(result? "发送成功" : "发送失败");

		return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
	}

}
