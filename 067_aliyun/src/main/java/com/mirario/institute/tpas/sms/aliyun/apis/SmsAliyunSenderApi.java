/*
 * Exposes a JSON POST endpoint that turns a generic SMS send request into an Aliyun template SMS.
 * The message field is parsed as JSON. The sign name, template code and template parameters are
 * read from new-style keys, with legacy keys as a fallback. The service is called only when both
 * sign name and template code were found, and its boolean outcome becomes status code 0 or -1 in
 * the response.
 */
package com.mirario.institute.tpas.sms.aliyun.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.aliyun.service.SmsAliyunSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/aliyun")
public class SmsAliyunSenderApi implements SmsSenderApi {

    private static final Logger log = LoggerFactory.getLogger(SmsAliyunSenderApi.class);

    @Autowired
    private SmsAliyunSenderService smsAliyunSenderService;

    @Override
    @PostMapping(
            path =  "/send",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE
    )
    public DefaultApiDataResponse<SmsSenderSendResponseData> send(
            @RequestBody SmsSenderSendRequest smsSenderSendRequest
    ) {
        String from = smsSenderSendRequest.getFrom();
        String to = smsSenderSendRequest.getTo();
        String message = smsSenderSendRequest.getMessage();

        // The recipient number is masked through EncodeUtils before logging, while the sender and
        // message are logged as given.
        log.debug(String.format("SmsAliyunSenderApi.send from [%s] to [%s], message [%s]", from, EncodeUtils.encodeMobile(to), message));

        // message 为 JSON 格式，新版字段为 signName、templateCode、templateParam，
        // 老版本字段为 prefix、template、data
        String signName = null;
        String templateCode = null;
        JSONObject templateParam = null;
        JSONObject jsonData = JSONObject.parseObject(message);

        // 按新版格式取参数
        if (jsonData.containsKey("signName")) {
            signName = jsonData.getString("signName");
        }
        if (jsonData.containsKey("templateCode")) {
            templateCode = jsonData.getString("templateCode");
        }
        if (jsonData.containsKey("templateParam")) {
            templateParam = jsonData.getJSONObject("templateParam");
        }

        // 如果通过上面的解析 signName 或者 templateCode 还是 null ，则按老版本格式取参数
        if(signName == null || templateCode == null){
            try{
                log.debug("Try to parse message [{}] to json...", message);
                JSONObject jsonPayload = JSONObject.parseObject(message);
                if(jsonPayload.containsKey("prefix")){
                    signName = jsonData.getString("prefix");
                }
                if(jsonData.containsKey("template")){
                    templateCode = jsonData.getString("template");
                }
                if(jsonData.containsKey("data")){
                    templateParam = jsonData.getJSONObject("data");
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // 经过上面的过程依然获取不到参数则不给阿里云发消息了
        boolean result = false;
        // templateParam may stay null, since only sign name and template code are required. If
        // either is missing, the service call is skipped, result stays false and the caller sees
        // status -1.
        if(signName != null && templateCode != null){
            result = smsAliyunSenderService.sendSms(
                to,
                signName,
                templateCode,
                templateParam
            );
        }
        SmsSenderSendResponseData data = new SmsSenderSendResponseData();
        // 0 means the service reported success; -1 covers both a service failure and a message
        // that lacks the required keys.
        data.setStatusCode(result ? 0 : -1);
        data.setMessage(result ? "发送成功" : "发送失败");
        return new DefaultApiDataResponse<>(data);

    }

}
