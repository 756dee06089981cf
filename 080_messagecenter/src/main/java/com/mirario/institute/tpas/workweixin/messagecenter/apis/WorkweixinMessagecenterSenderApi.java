/*
 * Exposes an HTTP JSON endpoint that checks a send request and hands it to
 * WorkweixinMessagecenterSenderService, wrapping the outcome in a status code and a text. A second
 * GET endpoint returns a fixed string so callers can check that the service is reachable. The send
 * path reads four request fields and rejects the request with status -1 when any of them is empty.
 * Otherwise it forwards recipient, title, template code and message to the service and maps the
 * boolean result to 0 or -1.
 */
package com.mirario.institute.tpas.workweixin.messagecenter.apis;

import com.mirario.institute.tpas.api.messagecenter.MessageCenterSender;
import com.mirario.institute.tpas.api.messagecenter.request.MessageCenterSenderSendRequest;
import com.mirario.institute.tpas.api.messagecenter.response.MessageCenterSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.workweixin.messagecenter.service.WorkweixinMessagecenterSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/workweixin/messagecenter")
public class WorkweixinMessagecenterSenderApi implements MessageCenterSender {
	private static final Logger log = LoggerFactory.getLogger(WorkweixinMessagecenterSenderApi.class);
	@Autowired
	private WorkweixinMessagecenterSenderService workweixinMessagecenterSenderService;

	@PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiDataResponse<MessageCenterSenderSendResponseData> send(@RequestBody MessageCenterSenderSendRequest request) {
		String from = request.getFrom();
		String to = request.getToAccountName();
		String message = request.getMessage();
		String templateCode = request.getTemplateCode();
		// The sender name doubles as the message title passed to the service.
		String title = from;
		log.debug(String.format("WorkweixinMessagecenterSenderApi.send from [%s] to [%s], message [%s]", from, to, message));
		MessageCenterSenderSendResponseData data = new MessageCenterSenderSendResponseData();
		// Validation failures report -1, the same code as a failed send, so callers can tell the
		// two apart only by the text.
		int statusCode = -1;
		String msg = null;
		// Each check overwrites msg, so when several fields are empty only the last failing
		// check's text is returned; with both from and message empty, the message-content text
		// wins.
		if (StringUtils.isEmpty(from)) {
			msg = "消息来源不能为空";
		}
		if (StringUtils.isEmpty(to)) {
			msg = "接收人不能为空";
		}
		if (StringUtils.isEmpty(templateCode)) {
			msg = "消息模板id不能为空";
		}
		if (StringUtils.isEmpty(message)) {
			msg = "消息内容不能为空";
		}
		// A non-empty msg means a required field was missing, and the service is then never
		// called.
		if (StringUtils.isNotEmpty(msg)) {
			data.setStatusCode(statusCode);
			data.setMessage(msg);
			return new DefaultApiDataResponse<>(data);
		}
		// The recipient string goes through unchanged; the service puts it into toPersons.
		boolean ifsuc = workweixinMessagecenterSenderService.sendWorkweixin(to, title,templateCode, message);
		data.setStatusCode(ifsuc ? 0 : -1);
		data.setMessage(ifsuc ? "发送成功" : "发送失败");
		return new DefaultApiDataResponse<>(data);
	}
	@GetMapping(path = "/test")
	public String test() {
		return "workweixin测试联通成功";
	}
}
