package com.mirario.institute.tpas.sms.jszy.service;

import com.mirario.institute.tpas.sms.jszy.utils.SMSUtils;

import org.springframework.stereotype.Component;

@Component
public class SmsJszySenderService {

    /**
     * Maps the utility's 1 to true and every other value to false; exceptions propagate to the
     * caller.
     */
    public boolean sendSMSMessage(String to, String message) throws Exception {
        int result = SMSUtils.sendMsg(to,message);
        return result == 1 ? true : false;
    }
}
