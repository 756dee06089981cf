/*
 * Exposes a JSON POST endpoint that reads a send request, looks inside its message for a JSON
 * command, and forwards the nested str2 object to SmsZzuSenderService when that command is
 * zzjSendCodeBySms2. The service's boolean becomes the response: status 0 with a success text, or
 * -1 with a failure text. Any exception while parsing or sending is printed and treated as
 * failure.
 */
package com.mirario.institute.tpas.sms.zzu.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.zzu.service.SmsZzuSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/api/v1/tpas/sms/zzu" })
public class SmsZzuSenderApi implements SmsSenderApi {

	private static final Logger log = LoggerFactory.getLogger(SmsZzuSenderApi.class);

	@Autowired
	private SmsZzuSenderService smsZzuSenderService;

	@PostMapping(
			value = {
					"/send"
			},
			consumes = { "application/json;charset=UTF-8" },
			produces = { "application/json;charset=UTF-8" }
	)
	@Override
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(
			@RequestBody SmsSenderSendRequest smsSenderSendRequest
	) {
		String from = smsSenderSendRequest.getFrom();
		String to = smsSenderSendRequest.getTo();
		String message = smsSenderSendRequest.getMessage();
		log.debug("SmsZzuSenderApi.send from [{}] to [{}], message [{}]", from, EncodeUtils.encodeMobile(to), message);
		boolean result = false;
		try {
			//根据短信内容判断具体实现接口
			log.debug("Try to parse message [{}] to json...", message);
			// The message itself must be JSON text; a non-JSON message throws here and jumps to
			// the catch with result still false.
			JSONObject jsonPayload = JSONObject.parseObject(message);
			// Both keys are required; a message without them, or with any other function value, is
			// answered as a failure without calling the service.
			if (jsonPayload.containsKey("function") && jsonPayload.containsKey("str2")) {
				String function = jsonPayload.getString("function");
				JSONObject jsonStr2 = jsonPayload.getJSONObject("str2");
				if ("zzjSendCodeBySms2".equals(function)) {
					// The nested object is serialized back to a string, so a message of
					// {"function":"zzjSendCodeBySms2","str2":{"a":1}} sends {"a":1}.
					String str2 = jsonStr2.toJSONString();
					 result = smsZzuSenderService.zzjSendCodeBySms2(str2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SmsSenderSendResponseData data = new SmsSenderSendResponseData();
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<>(data);
	}
}
