/*
 * Connects the endpoint to the static SMSUtils helper. The configured gateway URL is written into
 * its static field, and its integer result is turned into a boolean.
 */
package com.mirario.institute.tpas.sms.jszy.service;

import com.mirario.institute.tpas.sms.jszy.utils.SMSUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmsJszySenderService {

    /**
     * The gateway address of SMSUtils (shared with the gszy and lanzhouligong senders).
     */
    @Value("${sms.jszy.url:https://sms.ymeeting.cn/smsv2}")
    public void setUrl(String url) {
        SMSUtils.url = url;
    }

    public boolean sendSMSMessage(String to, String message) throws Exception {
        int result = SMSUtils.sendMsg(to,message);
        // Only a return of 1 from sendMsg counts as sent.
        return result == 1 ? true : false;
    }
}
