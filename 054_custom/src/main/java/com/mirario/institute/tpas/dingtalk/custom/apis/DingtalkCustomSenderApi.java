/*
 * Exposes a JSON POST endpoint that sends a text notification. It reads the sender, recipient and
 * message text from the request, rejects the request if any of them is empty, and otherwise passes
 * the recipient and text to DingtalkCustomSenderService. The service's boolean outcome is wrapped
 * in a status code and message. A validation failure returns early with status -1, and the service
 * is never called in that case.
 */
package com.mirario.institute.tpas.dingtalk.custom.apis;

import com.mirario.institute.tpas.api.custom.CustomSender;
import com.mirario.institute.tpas.api.custom.request.CustomSenderSendRequest;
import com.mirario.institute.tpas.api.custom.response.CustomSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.dingtalk.custom.service.DingtalkCustomSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/dingtalk/custom")
public class DingtalkCustomSenderApi implements CustomSender {

    private static final Logger log = LoggerFactory.getLogger(DingtalkCustomSenderApi.class);

    @Autowired
    private DingtalkCustomSenderService dingtalkCustomSenderService;

    @Override
    @PostMapping(path = "/send"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiDataResponse<CustomSenderSendResponseData> send(@RequestBody CustomSenderSendRequest customSenderSendRequest) {
        String from = customSenderSendRequest.getFrom();
        String to = customSenderSendRequest.getTo();
        String message = customSenderSendRequest.getMessage();

        log.debug(String.format("DingtalkCustomSenderApi.send from [%s] to [%s], message [%s]"
                    , from
                    , to
                    , message
                ));

        CustomSenderSendResponseData data = new CustomSenderSendResponseData();

        // The value -1 is the failure status, used both for validation errors and for a failed
        // send.
        int ret = -1;
        String errMsg = null;

        // The checks run in order, and each failing check overwrites errMsg, so only the last
        // failing field is reported. For example, if all three fields are empty, the caller sees
        // only the message-content error.
        if (StringUtils.isEmpty(from)) {
            errMsg = "消息来源不能为空";
        }
        if (StringUtils.isEmpty(to)) {
            errMsg = "接收人不能为空";
        }
        if (StringUtils.isEmpty(message)) {
            errMsg = "消息内容不能为空";
        }

        // If any check failed, the response is returned here and the send below is skipped.
        if (StringUtils.isNotEmpty(errMsg)) {
            data.setStatusCode(ret);
            data.setMessage(errMsg);
            return new DefaultApiDataResponse<>(data);
        }

        // The from value is only checked and logged, and only the recipient and text reach the
        // service.
        boolean result = dingtalkCustomSenderService.sendDingtalk(to, message);

        // Status 0 means the service reported success, and -1 means it did not.
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");
        return new DefaultApiDataResponse<>(data);
    }

}
