/*
 * Keeps the online-user record in step with SSO log events. A login event passes its user, client
 * and ticket-granting-ticket details to OnlineUserService.online. Logout and expiry events both
 * call kickout with the ticket-granting-ticket id. Each handler runs on the
 * onlineEventListenerExecutor pool, so events for one ticket may be handled out of the order in
 * which they were published.
 */
package com.mirario.institute.cas.site.online.event.listener;

import com.mirario.institute.cas.site.events.SSOExpiredLogEvent;
import com.mirario.institute.cas.site.events.SSOLoginedLogEvent;
import com.mirario.institute.cas.site.events.SSOLogoutedLogEvent;
import com.mirario.institute.cas.site.events.model.SSOExpiredLog;
import com.mirario.institute.cas.site.events.model.SSOLoginedLog;
import com.mirario.institute.cas.site.events.model.SSOLogoutedLog;
import com.mirario.institute.cas.site.online.service.OnlineUserService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

public class OnlineCasEventListener {

    /**
     * The field is injected, so this listener works only as a Spring bean, as OnlineConfiguration
     * creates it.
     */
    @Autowired
    private OnlineUserService onlineUserService;

    @Async("onlineEventListenerExecutor")
    @EventListener
    public void handleSSOLoginedLogEvent(SSOLoginedLogEvent event) {
        SSOLoginedLog ssoLoginedLog = event.getSsoLoginedLog();
        String userId = ssoLoginedLog.getUserId();
        String username = ssoLoginedLog.getAccountName();
        String remoteIp = ssoLoginedLog.getIp();
        String userAgent = ssoLoginedLog.getUserAgent();
        String fingerprintId = ssoLoginedLog.getFingerprintId();
        Date loginTime = ssoLoginedLog.getLoginTime();
        // The log's expiry time is what the service receives as the logout time.
        Date logoutTime = ssoLoginedLog.getExpireTime();
        String ticketGrantingTicketId = ssoLoginedLog.getTicketGrantingTicketId();
        onlineUserService.online(userId, username, remoteIp, userAgent, fingerprintId, loginTime, logoutTime, ticketGrantingTicketId);
    }

    // 下线
    @Async("onlineEventListenerExecutor")
    @EventListener
    public void handleSSOLogoutedLogEvent(SSOLogoutedLogEvent event) {
        SSOLogoutedLog ssoLogoutedLog = event.getSsoLogoutedLog();
        String ticketGrantingTicketId = ssoLogoutedLog.getTicketGrantingTicketId();
        onlineUserService.kickout(ticketGrantingTicketId);
    }

    // 下线
    @Async("onlineEventListenerExecutor")
    @EventListener
    public void handleSSOExpiredLogEvent(SSOExpiredLogEvent event) {
        // Expiry goes through the same kickout call as an explicit logout.
        SSOExpiredLog ssoExpiredLog = event.getSsoExpiredLog();
        String ticketGrantingTicketId = ssoExpiredLog.getTicketGrantingTicketId();
        onlineUserService.kickout(ticketGrantingTicketId);
    }

}
