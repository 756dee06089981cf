/*
 * Exposes a JSON POST endpoint that takes a message-center send request and checks that sender,
 * recipient, template code and content are all non-empty. Valid requests go to
 * DingtalkMessagecenterSenderService.sendDingtalk. Every outcome, including a failed check, comes
 * back as a DefaultApiDataResponse. It holds a status code of 0 on success or -1 otherwise, plus a
 * short message.
 */
package com.mirario.institute.tpas.dingtalk.messagecenter.apis;

import com.mirario.institute.tpas.api.messagecenter.MessageCenterSender;
import com.mirario.institute.tpas.api.messagecenter.request.MessageCenterSenderSendRequest;
import com.mirario.institute.tpas.api.messagecenter.response.MessageCenterSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.dingtalk.messagecenter.service.DingtalkMessagecenterSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/dingtalk/messagecenter")
public class DingtalkMessagecenterSenderApi implements MessageCenterSender {

	private static final Logger log = LoggerFactory.getLogger(DingtalkMessagecenterSenderApi.class);

	@Autowired
	private DingtalkMessagecenterSenderService dingtalkMessagecenterSenderService;

	@PostMapping(
			path = "/send",
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE
	)
	@Override
	public DefaultApiDataResponse<MessageCenterSenderSendResponseData> send(
			@RequestBody MessageCenterSenderSendRequest messageCenterSenderSendRequest) {

		String from = messageCenterSenderSendRequest.getFrom();
		String to = messageCenterSenderSendRequest.getToAccountName();
		String message = messageCenterSenderSendRequest.getMessage();
		String templateCode = messageCenterSenderSendRequest.getTemplateCode();
		// The sender value also serves as the message title passed to the service, so the title is
		// never empty once validation passes.
		String title = from;//标题

		log.debug(String.format("DingtalkMessagecenterSenderApi.send from [%s] to [%s], message [%s]", from, to, message));

		MessageCenterSenderSendResponseData data = new MessageCenterSenderSendResponseData();
		int statusCode = -1;
		String errorMessage = null;

		// A failed check does not stop the later ones; each one overwrites errorMessage, so only
		// the last failing check is reported. For example, an empty sender with empty content
		// yields the content error.
		if (StringUtils.isEmpty(from)) {
			errorMessage = "消息来源不能为空";
		}
		if (StringUtils.isEmpty(to)) {
			errorMessage = "接收人不能为空";
		}
		if (StringUtils.isEmpty(templateCode)) {
			errorMessage = "消息模板id不能为空";
		}
		if (StringUtils.isEmpty(message)) {
			errorMessage = "消息内容不能为空";
		}
		if (StringUtils.isNotEmpty(errorMessage)) {
			data.setStatusCode(statusCode);
			data.setMessage(errorMessage);
			return new DefaultApiDataResponse<>(data);
		}

		// The status is 0 only when the service reports success; any failure there, including a
		// missing access token, maps to -1.
		boolean result = dingtalkMessagecenterSenderService.sendDingtalk(to, title, templateCode, message);
		data.setStatusCode(result ? 0 : -1);
		data.setMessage(result ? "发送成功" : "发送失败");

		return new DefaultApiDataResponse<>(data);
	}
}
