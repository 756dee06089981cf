/*
 * SMS sender that sends nothing and only writes the sender, recipient and message text to the
 * debug log.
 */
package com.mirario.institute.cas.site.sms;

import org.apereo.cas.util.io.SmsSender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 该类提供了CAS的短信发送接口的缺省默认实现，该类未实现具体的发送短信功能，仅仅输出调试日志信息。
 */
public class DefaultSmsSender implements SmsSender {
    private final static Logger log = LoggerFactory.getLogger(DefaultSmsSender.class);

    /**
     * 发送短信
     * 
     * @param from    发送人手机号
     * @param to      接收人手机号
     * @param message 短信消息
     */
    @Override
    public boolean send(String from, String to, String message) {
        log.debug("Send sms from {} to {}: {}", from, to, message);
        // Always reports success, so callers carry on as if the message had been delivered.
        return true;
    }
}
