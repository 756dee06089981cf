package com.mirario.institute.tpas.sms.zepc.service;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Sends SMS through the school's SMS interface, the same interface as the qhu sender's:
 * GET {interfacesServerUrl}/interfaces/msg/ with ucode, api_key, mobiles and content.
 */
@Service
public class SmsZepcSenderService {
    private static final Logger log = LoggerFactory.getLogger(SmsZepcSenderService.class);

    @Value("${sms.zepc.interfacesServerUrl:}")
    private String interfacesServerUrl;

    @Value("${sms.zepc.ucode:}")
    private String ucode;

    @Value("${sms.zepc.apiKey:}")
    private String apiKey;

    /**
     * True only when the interface answers success "0".
     */
    public boolean sendSms(String to, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("ucode", ucode);
        params.put("api_key", apiKey);
        params.put("mobiles", to);
        params.put("content", content);
        try {
            JSONObject result = JSONObject.parseObject(HttpUtil.get(interfacesServerUrl + "/interfaces/msg/", params));
            log.debug("result is {}", result);
            return "0".equals(result.getString("success"));
        } catch (RuntimeException e) {
            log.error("send fail, reason is {}", e.getMessage());
            return false;
        }
    }
}
