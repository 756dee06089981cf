/*
 * Forwards each SMS to a remote sending service and turns its JSON reply into the boolean result
 * that the CAS sender contract expects.
 */
package com.mirario.institute.cas.site.sms;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.agent.repo.remote.SmsSenderRemote;

import org.apereo.cas.util.io.SmsSender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 该类提供了CAS的短信发送接口的默认实现。具体的发送短信工作由 {@link #smsSenderRemote} 完成。
 */
public class AgentServiceSmsSender implements SmsSender {
    private final static Logger log = LoggerFactory.getLogger(AgentServiceSmsSender.class);
    private final SmsSenderRemote smsSenderRemote;

    @Override
    public boolean send(String from, String to, String message) {
        // A null reply, a reply without statusCode, or any nonzero statusCode all give false. For
        // example, statusCode 3 returns false, and only statusCode 0 returns true.
        JSONObject jsonData = smsSenderRemote.send(from, to, message);
        if (jsonData == null) {
            return false;
        }
        // statusCode = 0 表示成功
        if (jsonData.containsKey("statusCode") && jsonData.getIntValue("statusCode") == 0) {
            return true;
        }
        return false;
    }

    public AgentServiceSmsSender(SmsSenderRemote smsSenderRemote) {
        this.smsSenderRemote = smsSenderRemote;
    }
}
