/*
 * Exposes a JSON POST endpoint that sends one SMS through the injected sender service and wraps
 * its boolean outcome in a status response. The request's message may itself be a JSON object.
 * When that object has a non-empty "template" string, that string is sent as the text. Otherwise
 * the raw message is sent unchanged. Spring injects the service and maps requests under the class
 * path to send.
 */
package com.mirario.institute.tpas.sms.zepc.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.zepc.service.SmsZepcSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = {"/api/v1/tpas/sms/zepc"})
public class SmsZepcSenderApi implements SmsSenderApi {
    private static final Logger log = LoggerFactory.getLogger(SmsZepcSenderApi.class);

    @Autowired
    private SmsZepcSenderService smsZepcSenderService;

    @PostMapping(path = "/send",
            consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE},
            produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
        String from = smsSenderSendRequest.getFrom();
        String to = smsSenderSendRequest.getTo();
        String message = smsSenderSendRequest.getMessage();

        log.debug("SmsQhuSenderApi.send from [{}] to [{}], message [{}]", from, EncodeUtils.encodeMobile(to), message);

        // These defaults stand whenever the message is not a JSON object or has no usable
        // template.
        String subject = from;
        String content = message;
        try {
            // extract json payload
            log.debug("Try to parse message [{}] to json...", message);
            // A message that is not JSON throws here, and control jumps to the catch block.
            // Content then stays as the raw message.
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

            // For example, {"template":"Hello"} sends "Hello". {"template":""} or a payload
            // without a template key sends the whole JSON text.
            if (template != null) {
                if (!template.isEmpty()) {
                    content = template;
                }
            }

        } catch (Exception e) {
            // ignore
        }

        // The service's boolean result alone decides the response; the service is not expected to
        // throw here.
        boolean result = smsZepcSenderService.sendSms(to, content);

        SmsSenderSendResponseData data = new SmsSenderSendResponseData();
        // A status code of 0 marks success and -1 marks failure, each paired with a matching
        // success or failure text.
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");

        return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
    }
}
