/*
 * Exposes a JSON POST endpoint that turns a sender request into a template message send. The
 * handler reads from, to and message, and pulls template_id and data out of the message JSON. If
 * any of the three fields is empty it answers with status -1 and an error text. Otherwise it
 * delegates to the service's sendOpenweixin and maps the boolean result to status 0 or -1 with a
 * matching text. Both return paths wrap the result in a DefaultApiDataResponse.
 */
package com.mirario.institute.tpas.openweixin.custom.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.custom.CustomSender;
import com.mirario.institute.tpas.api.custom.request.CustomSenderSendRequest;
import com.mirario.institute.tpas.api.custom.response.CustomSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.openweixin.custom.service.OpenweixinCustomSenderService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/openweixin/custom")
public class OpenweixinCustomSenderApi implements CustomSender {
    private static final Logger log = LoggerFactory.getLogger(OpenweixinCustomSenderApi.class);

    @Autowired
    private OpenweixinCustomSenderService openweixinCustomSenderService;

    @PostMapping(path = "/send", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    @Override
    public DefaultApiDataResponse<CustomSenderSendResponseData> send(@RequestBody CustomSenderSendRequest customSenderSendRequest) {
        String from = customSenderSendRequest.getFrom();
        String to = customSenderSendRequest.getTo();
        String message = customSenderSendRequest.getMessage();
        log.debug(String.format("OpenweixinCustomSenderApi.send from [%s] to [%s], message [%s]", from, to, message));

        String template_id = null;
        JSONObject data = null;
        // message carries the template id and the template data as JSON
        JSONObject jsonData = JSONObject.parseObject(message);
        // Missing keys leave template_id and data null, and the service still receives them and
        // puts them into the outgoing request body as they are.
        if (jsonData != null && jsonData.containsKey("template_id")) {
            template_id = jsonData.getString("template_id");
        }
        if (jsonData != null && jsonData.containsKey("data")) {
            data = jsonData.getJSONObject("data");
        }

        CustomSenderSendResponseData responseData = new CustomSenderSendResponseData();
        // Validation failures reuse this -1, the same code reported below when the service returns
        // false.
        int statusCode = -1;
        String errorMessage = null;
        // Each check overwrites errorMessage, so when several fields are empty only the last
        // failing one is reported; for example, an empty from plus an empty message yields the
        // empty-message text.
        if(StringUtils.isEmpty(from)) {
            errorMessage = "消息来源不能为空";
        }
        if(StringUtils.isEmpty(to)) {
            errorMessage = "接收人不能为空";
        }
        if(StringUtils.isEmpty(message)) {
            errorMessage = "消息内容不能为空";
        }
        if (StringUtils.isNotEmpty(errorMessage)) {
            responseData.setStatusCode(statusCode);
            responseData.setMessage(errorMessage);
            return new DefaultApiDataResponse(responseData);
        }
        // The request's to value is passed on as the recipient open id of the template message.
        boolean result = openweixinCustomSenderService.sendOpenweixin(from, to, template_id, data);
        responseData.setStatusCode(result ? 0 : -1);
        responseData.setMessage(result ? "发送成功" : "发送失败");
        return new DefaultApiDataResponse(responseData);
    }

}
