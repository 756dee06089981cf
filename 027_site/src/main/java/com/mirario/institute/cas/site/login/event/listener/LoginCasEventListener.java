/*
 * Records a login-history entry for each successful authentication event whose login type is an
 * account name, phone number, email or certificate number. The handler is marked to run
 * asynchronously on the executor named "loginEventListenerExecutor". It reads six fields from the
 * event's log object and passes them, in a fixed order, to LoginHistoryService.loginSuccess. Every
 * other login type returns without doing anything. Any exception is printed and swallowed, so a
 * failed history write never reaches the code that published the event.
 */
package com.mirario.institute.cas.site.login.event.listener;

import com.mirario.institute.cas.site.events.AuthenticationSucceededLogEvent;
import com.mirario.institute.cas.site.events.model.AuthenticationSucceededLog;
import com.mirario.institute.cas.site.login.service.LoginHistoryService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

public class LoginCasEventListener {
    
    private static final Logger log = LoggerFactory.getLogger(LoginCasEventListener.class);
    
    @Autowired
    private LoginHistoryService loginHistoryService;
    
    /**
     * Spring picks this listener by its parameter type. Because it is async, the publisher does
     * not wait for the history write.
     */
    @Async("loginEventListenerExecutor")
    @EventListener
    public void handleCasAuthenticationTransactionSuccessfulEvent(AuthenticationSucceededLogEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("LoginCasEventListener handleCasAuthenticationTransactionSuccessfulEvent: {}", event);
        }
        
        try {
            final AuthenticationSucceededLog authenticationSucceededLog = event.getAuthenticationSucceededLog();
            
            // The constant is on the left of each equals, so a null login type fails all four
            // checks and the method returns.
            final String loginType = authenticationSucceededLog.getLoginType();
            
            // 只处理账号、手机号、邮箱、证件号登录
            if (!"AccountName".equals(loginType)
                    && !"PhoneNumber".equals(loginType)
                    && !"Email".equals(loginType)
                    && !"CertificateNumber".equals(loginType)) {
                return;
            }
            
            // These values are not null-checked here; they go straight to loginSuccess, in the
            // order that method's parameters expect.
            final String userId = authenticationSucceededLog.getUserId();
            final String username = authenticationSucceededLog.getLoginUsername();
            final String ip = authenticationSucceededLog.getIp();
            final String userAgent = authenticationSucceededLog.getUserAgent();
            final String fingerprintId = authenticationSucceededLog.getFingerprintId();
            final Date loginTime = authenticationSucceededLog.getAuthnTime();
            
            // 记录登录历史
            loginHistoryService.loginSuccess(userId, username, ip, userAgent, fingerprintId, loginTime);
            
        } catch (Exception e) {
            // This also catches a null log object, which throws at the login-type read before
            // anything is recorded.
            e.printStackTrace();
        }
    }
    

}
