/*
 * Exposes a POST endpoint that turns a generic SMS send request into a message-center send. It
 * parses the message body as JSON to find a signature, a template code and template parameters,
 * and passes them with the recipient to SmsMessagecenterSenderService. The sender value doubles as
 * the message title. The service is called only when both signature and template code are found;
 * the reply carries status 0 when the service reports success and -1 otherwise.
 */
package com.mirario.institute.tpas.sms.messagecenter.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.messagecenter.service.SmsMessagecenterSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/messagecenter")
public class SmsMessagecenterSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsMessagecenterSenderApi.class);
	
	@Autowired
  private SmsMessagecenterSenderService smsMessagecenterSenderService;
	
	@PostMapping(path = "/send", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
  @Override
  public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
 
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();
		//消息标题
		String title = from;
		// The recipient goes through EncodeUtils.encodeMobile before logging, while the message
		// body is logged unchanged.
		log.debug(String.format("SmsMessagecenterSenderApi.send from [%s] to [%s], message [%s]", from, EncodeUtils.encodeMobile(to), message));
		String signName = null;
		String templateCode = null;
		JSONObject templateParam = null;
		
		// TODO: 需要根据实际使用的信息系统消息体，解析出消息签名、模板标识、模板参数
		
		JSONObject jsonData = JSONObject.parseObject(message);
		if (jsonData.containsKey("signName")) {
			signName = jsonData.getString("signName");
		}
		if (jsonData.containsKey("templateCode")) {
			templateCode = jsonData.getString("templateCode");
		}
		if (jsonData.containsKey("templateParam")) {
			templateParam = jsonData.getJSONObject("templateParam");
		}
		// This fallback runs only when a required value is still missing, and any prefix, template
		// or data key found here overwrites the earlier value; for example, a body with signName
		// and prefix but no templateCode ends with signName set to the prefix value.
		if (signName == null || templateCode == null) {
			try {
				log.debug("Try to parse message [{}] to json...", message);
				JSONObject jsonPayload = JSONObject.parseObject(message);
				if (jsonPayload.containsKey("prefix")) {
					signName = jsonData.getString("prefix");
				}
				if (jsonData.containsKey("template")) {
					templateCode = jsonData.getString("template");
				}
				if (jsonData.containsKey("data")) {
					templateParam = jsonData.getJSONObject("data");
				}
			} catch (Exception e) {
				// 解析失败时忽略，按未取到签名和模板处理
			}
		}
		
		boolean result = false;
		// If either value is still null, the service is skipped and result stays false, so the
		// reply carries -1.
		if (signName != null && templateCode != null) {
			result = smsMessagecenterSenderService.sendSms(to, title, signName, templateCode, templateParam);
		}
		
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		data.setStatusCode(result ? 0 : -1); // 若成功则返回状态码为 0，失败则返回状态码为 -1
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
  }
  
}
