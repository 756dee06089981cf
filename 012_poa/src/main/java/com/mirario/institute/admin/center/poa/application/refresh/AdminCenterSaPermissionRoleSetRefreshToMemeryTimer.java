/*
 * Every few seconds, asks AuthnService to reload the permission role sets and then the permission
 * role id list. Spring's scheduler calls refresh on its own, using the delays set in
 * configuration.
 */
package com.mirario.institute.admin.center.poa.application.refresh;

import com.mirario.institute.admin.center.poa.domain.admincenter.sa.service.AuthnService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class AdminCenterSaPermissionRoleSetRefreshToMemeryTimer {
    private static final Logger log = LoggerFactory.getLogger(AdminCenterSaPermissionRoleSetRefreshToMemeryTimer.class);

    @Autowired
    private AuthnService authnService;

    /**
     * With no properties set, the first run starts 2000 ms after startup and each later run starts
     * 20000 ms after the previous one ends. Because fixedDelay counts from completion, runs never
     * overlap.
     */
    @Scheduled(initialDelayString = "${permissionRoleSetRefresh.schedule.startDelay:2000}", fixedDelayString = "${permissionRoleSetRefresh.schedule.repeatInterval:20000}")
    public void refresh() {
        log.debug("refresh permissionRoleSets");
        authnService.loadPermissionRoleSets();
        authnService.loadPermissionRoleIdsList();
    }

}
