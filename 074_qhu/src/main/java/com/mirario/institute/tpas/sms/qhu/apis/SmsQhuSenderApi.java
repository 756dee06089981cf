/*
 * Exposes a JSON POST endpoint that sends one text message through SmsQhuSenderService. The
 * handler reads sender, recipient and message. If the message parses as a JSON object with a
 * non-empty "template" field, that template is sent; otherwise the original message is sent. The
 * service's boolean outcome becomes the status code and message of the response.
 */
package com.mirario.institute.tpas.sms.qhu.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.sms.qhu.service.SmsQhuSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/qhu")
public class SmsQhuSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsQhuSenderApi.class);
	
	@Autowired
	private SmsQhuSenderService smsQhuSenderService;
	
	@Override
	@PostMapping(path = "/send", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();
		log.debug("SmsNwpuSenderApi.send from [{}] to [{}], message [{}]", from, to, message);
		
				
		// These defaults hold whenever parsing fails, and only content is passed on to the
		// service.
		String subject = from;
		String content = message;		
			
		// 消息不是 JSON 时，按原文发送
		try {
			log.debug("Try to parse message [{}] to json...", message);
			// Any exception from here to the end of the try block, such as a message that is not
			// JSON, is swallowed and leaves content as the raw message.
			JSONObject jsonPayload = JSONObject.parseObject(message);
			if (jsonPayload.containsKey("subject")) {
				subject = jsonPayload.getString("subject");
				log.debug("Payload has subject, replace with it [{}]", subject);
			}
			
			String template = null;
			if (jsonPayload.containsKey("template")) {
				template = jsonPayload.getString("template");
				log.debug("Payload has template, is [{}]", template);
			}
			
			JSONObject data = null;
			if (jsonPayload.containsKey("data")) {
				data = jsonPayload.getJSONObject("data");
				log.debug("Payload has data, is [{}]", data.toJSONString());
			}			
			
			// Example: message {"template":"Hi","data":{}} gives content "Hi"; a missing or empty
			// template keeps the whole JSON text as content.
			if (template != null && !template.isEmpty()) {
				content = template;
			}
			
		} catch (Exception e) { }
		boolean result = smsQhuSenderService.sendSms(to, content);
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		// Status 0 with 发送成功 on success, -1 with 发送失败 otherwise.
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<>(data);
	}
	
	

}
