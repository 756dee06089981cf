/*
 * Sends one SMS through the generic CommonRequest of the Aliyun core SDK. On each call sendSms
 * builds a new client from the injected region and access key, fills the SendSms query parameters
 * and parses the JSON reply. It returns true when the reply's Code is OK. Any other Code, or a
 * ClientException from the SDK, is logged and gives false.
 */
package com.mirario.institute.tpas.sms.aliyun.service;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Sends SMS through the Aliyun SMS API (SendSms, version 2017-05-25).
 */
@Service
public class SmsAliyunSenderService {

    private static final Logger log = LoggerFactory.getLogger(SmsAliyunSenderService.class);

    @Value("${sms.aliyun.accessKeyId:}")
    private String accessKeyId;
    @Value("${sms.aliyun.accessKeySecret:}")
    private String accessKeySecret;
    @Value("${sms.aliyun.regionId:cn-hangzhou}")
    private String regionId;
    @Value("${sms.aliyun.domain:dysmsapi.aliyuncs.com}")
    private String domain;
    /**
     * Spring converts the property text to the ProtocolType enum by constant name, so the
     * configured value must match a constant such as HTTPS.
     */
    @Value("${sms.aliyun.protocol:HTTPS}")
    private ProtocolType protocol;

    /**
     * phoneNumbers comma separated; true only when the API answers Code OK.
     */
    public boolean sendSms(String phoneNumbers, String signName, String templateCode, JSONObject templateParam) {
        IAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(regionId, accessKeyId, accessKeySecret));
        CommonRequest request = new CommonRequest();
        request.setSysMethod(MethodType.POST);
        request.setSysProtocol(protocol);
        request.setSysDomain(domain);
        request.setSysVersion("2017-05-25");
        request.setSysAction("SendSms");
        request.putQueryParameter("RegionId", regionId);
        request.putQueryParameter("PhoneNumbers", phoneNumbers);
        request.putQueryParameter("SignName", signName);
        request.putQueryParameter("TemplateCode", templateCode);
        // TemplateParam is optional: with a null templateParam the parameter is left out rather
        // than sent as text.
        if (templateParam != null) {
            request.putQueryParameter("TemplateParam", templateParam.toJSONString());
        }
        try {
            CommonResponse response = client.getCommonResponse(request);
            JSONObject result = JSONObject.parseObject(response.getData());
            if ("OK".equals(result.getString("Code"))) {
                return true;
            }
            // Reached only when the reply's Code is not OK; the whole reply body is logged before
            // the method falls through to false.
            log.error("send fail, reason is {}", response.getData());
        } catch (ClientException e) {
            log.error("send fail, reason is {}", e.getMessage());
        }
        return false;
    }
}
