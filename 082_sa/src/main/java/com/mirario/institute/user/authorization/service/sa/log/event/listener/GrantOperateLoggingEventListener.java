/*
 * Persists grant operation events. For each GrantOperateLoggingEvent published in the context, the
 * handler copies the carried message into a new GrantOperateLog entity and inserts it through
 * GrantOperateLogService.
 */
package com.mirario.institute.user.authorization.service.sa.log.event.listener;

import com.mirario.institute.common.rabbitmq.events.GrantOperateLogging;
import com.mirario.institute.user.authorization.service.sa.log.entity.GrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.log.event.GrantOperateLoggingEvent;
import com.mirario.institute.user.authorization.service.sa.log.service.GrantOperateLogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class GrantOperateLoggingEventListener {

    private final static Logger log = LoggerFactory.getLogger(GrantOperateLoggingEventListener.class);

	@Autowired
	private GrantOperateLogService grantOperateLogService;
	
    /**
     * With async execution enabled in the context, the handler runs off the publishing thread, so
     * the publisher neither waits for the insert nor sees its exceptions.
     */
    @Async
    @EventListener
    public void handleGrantOperateLoggingEvent(GrantOperateLoggingEvent event) {
    	GrantOperateLogging grantOperateLogging = event.getGrantOperateLogging();
        // The payload's own toString is only evaluated when debug logging is on, since the
        // placeholder form defers formatting.
        log.debug("handleGrantOperateLoggingEvent grantOperateLogging is {}", grantOperateLogging);
        
        // Only the eight operation fields are copied; id and the ABaseEntity audit fields such as
        // addTime are not set here.
        GrantOperateLog grantOperateLog = new GrantOperateLog();
        grantOperateLog.setOperateType(grantOperateLogging.getOperateType());
        grantOperateLog.setGrantType(grantOperateLogging.getGrantType());
        grantOperateLog.setUserType(grantOperateLogging.getUserType());
        grantOperateLog.setUserPk(grantOperateLogging.getUserPk());
        grantOperateLog.setRoleType(grantOperateLogging.getRoleType());
        grantOperateLog.setRolePk(grantOperateLogging.getRolePk());
        grantOperateLog.setOperateAccount(grantOperateLogging.getOperateAccount());
        grantOperateLog.setOperateTime(grantOperateLogging.getOperateTime());
        
        grantOperateLogService.insert(grantOperateLog);
    }
    
}
