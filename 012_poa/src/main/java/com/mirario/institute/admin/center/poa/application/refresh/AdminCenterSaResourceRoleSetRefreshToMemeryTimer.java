/*
 * Every few seconds, asks AuthnService to reload the resource role sets and then the resource role
 * id list. Spring's scheduler calls refresh on its own, using the delays set in configuration.
 */
package com.mirario.institute.admin.center.poa.application.refresh;

import com.mirario.institute.admin.center.poa.domain.admincenter.sa.service.AuthnService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class AdminCenterSaResourceRoleSetRefreshToMemeryTimer {
    private static final Logger log = LoggerFactory.getLogger(AdminCenterSaResourceRoleSetRefreshToMemeryTimer.class);

    @Autowired
    private AuthnService authnService;

    /**
     * With no properties set, the first run starts 2000 ms after startup and each later run starts
     * 20000 ms after the previous one finishes, so runs do not overlap.
     */
    @Scheduled(initialDelayString = "${resourceRoleSetRefresh.schedule.startDelay:2000}", fixedDelayString = "${resourceRoleSetRefresh.schedule.repeatInterval:20000}")
    public void refresh() {
        log.debug("refresh resourceRoleSets");
        authnService.loadResourceRoleSets();
        authnService.loadResourceRoleIdsList();
    }

}
