/*
 * Exposes a JSON POST endpoint that turns a generic SMS send request into a templated SMS send.
 * The request's message field is parsed as a JSON object and read for signName, templateCode and
 * templateParam. If either of the first two is missing, the keys prefix, template and data are
 * read instead. The resolved values go to SmsHnuccSenderService.sendSms, and its boolean result
 * becomes the status code and text of the response.
 */
package com.mirario.institute.tpas.sms.hnucc.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.hnucc.service.SmsHnuccSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/v1/tpas/sms/hnucc")
public class SmsHnuccSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsHnuccSenderApi.class);

	@Autowired
	private SmsHnuccSenderService smsHnuccSenderService;

	@PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
		
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();
		// The recipient number is masked through EncodeUtils.encodeMobile, while the sender and
		// the message body are logged unchanged.
		log.debug(String.format("SmsHnuccSenderApi.send from [%s] to [%s], message [%s]", from, EncodeUtils.encodeMobile(to), message));
		
		String signName = null;
		String templateCode = null;
		JSONObject templateParam = null;
		
		// The message must itself be a JSON object string, for example
		// {"signName":"A","templateCode":"123","templateParam":{"code":"9"}}.
		JSONObject jsonData = JSONObject.parseObject(message);
		if(jsonData.containsKey("signName")) {signName  = jsonData.getString("signName");}
		if(jsonData.containsKey("templateCode")) {templateCode  = jsonData.getString("templateCode");}
		// If templateParam is absent it stays null, and the service then sends an empty parameter
		// array.
		if(jsonData.containsKey("templateParam")) {templateParam  = jsonData.getJSONObject("templateParam");}
		
		//未识别到signName或templateCode时，兼容prefix/template/data格式
		if(signName == null || templateCode == null) {
			
			try {
				
				log.debug("Try to parse message [{}] to json...", message);
				
				JSONObject jsonPayload = JSONObject.parseObject(message);
				
				// Fallback keys overwrite values found above whenever they are present. For
				// example, if templateCode is missing but both signName and prefix exist, prefix
				// wins.
				if (jsonPayload.containsKey("prefix")) {signName = jsonData.getString("prefix");}
				if (jsonData.containsKey("template")) {templateCode = jsonData.getString("template");}
				if (jsonData.containsKey("data")) {templateParam = jsonData.getJSONObject("data");}
				
			} catch (Exception e) {
				// ignore
			}
			
		}
		
		boolean result = false;
		
		// A send is attempted only when both a sign name and a template are resolved; otherwise
		// result stays false.
		if (signName != null && templateCode != null) {
			result = smsHnuccSenderService.sendSms(to, signName, templateCode, templateParam);
		} else {
			log.info("消息模板参数有误..signName.templateCode{}有误", message);
		}
		
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		// Success maps to status 0 and any failure to -1, including unresolved template fields. A
		// response body is always returned in either case.
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<>(data);
	}

}
