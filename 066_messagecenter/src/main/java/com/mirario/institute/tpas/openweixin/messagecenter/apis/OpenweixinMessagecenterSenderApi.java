/*
 * Exposes a JSON POST endpoint that checks a message-center send request for a sender, a recipient
 * account, a template code and a message body, then passes valid requests to the service that
 * pushes a WeChat message. Validation failures and send results both come back as a response data
 * object. Its statusCode is 0 for success or -1 for any failure, and it carries a short text; bad
 * input is reported this way rather than by an exception.
 */
package com.mirario.institute.tpas.openweixin.messagecenter.apis;

import com.mirario.institute.tpas.api.messagecenter.MessageCenterSender;
import com.mirario.institute.tpas.api.messagecenter.request.MessageCenterSenderSendRequest;
import com.mirario.institute.tpas.api.messagecenter.response.MessageCenterSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.openweixin.messagecenter.service.OpenweixinMessagecenterSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/openweixin/messagecenter")
public class OpenweixinMessagecenterSenderApi implements MessageCenterSender {

    private static final Logger log = LoggerFactory.getLogger(OpenweixinMessagecenterSenderApi.class);

    @Autowired
    private OpenweixinMessagecenterSenderService openweixinMessagecenterSenderService;

    @Override
    @PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiDataResponse<MessageCenterSenderSendResponseData> send(@RequestBody MessageCenterSenderSendRequest messageCenterSenderSendRequest) {
        String from = messageCenterSenderSendRequest.getFrom();
        String to = messageCenterSenderSendRequest.getToAccountName();
        String message = messageCenterSenderSendRequest.getMessage();
        String templateCode = messageCenterSenderSendRequest.getTemplateCode();
        // The sender value doubles as the message title passed to the service.
        String title = from;
        log.debug(String.format("OpenweixinMessagecenterSenderApi.send from [%s] to [%s], message [%s]", from, to, message));
        MessageCenterSenderSendResponseData data = new MessageCenterSenderSendResponseData();
        int statusCode = -1;
        String errorMessage = null;
        // The checks do not return early; each one overwrites errorMessage, so the last failing
        // check wins. Example: with both from and message empty, the reply carries the
        // empty-content text, because that check runs last.
        if (StringUtils.isEmpty(from)){
            errorMessage = "消息来源不能为空";
        }
        if (StringUtils.isEmpty(to)){
            errorMessage = "接收人不能为空";
        }
        if (StringUtils.isEmpty(templateCode)){
            errorMessage = "消息模板id不能为空";
        }
        if (StringUtils.isEmpty(message)){
            errorMessage = "消息内容不能为空";
        }
        if (StringUtils.isNotEmpty(errorMessage)){
            data.setStatusCode(statusCode);
            data.setMessage(errorMessage);
            return new DefaultApiDataResponse<>(data);
        }
        // Only reached when all four fields are non-empty; a false result covers both a missing
        // token and a rejected send, which the caller cannot tell apart.
        boolean result = openweixinMessagecenterSenderService.sendOpenweixin(to, title, message, templateCode);
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");
        return new DefaultApiDataResponse<>(data);
    }
}
