/*
 * Runs RoleService.cacheApplicationRoles on a fixed schedule so that the shared application-role
 * map keeps reflecting the repository.
 */
package com.mirario.institute.user.authorization.service.poa.role.timer;

import com.mirario.institute.user.authorization.service.poa.role.service.RoleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RolesRefreshTimer {

    private static final Logger log = LoggerFactory.getLogger(RolesRefreshTimer.class);

    @Autowired
    private RoleService roleService;

    /**
     * By default the first refresh starts 3000 ms after startup. Each later refresh starts 20000
     * ms after the previous one finishes, and both delays can be overridden through properties.
     */
    @Scheduled(initialDelayString = "${rolesRefresh.schedule.startDelay:3000}",
            fixedDelayString = "${rolesRefresh.schedule.repeatInterval:20000}")
    public void refresh() {
        log.info("refresh application roles");

        this.roleService.cacheApplicationRoles();

    }

}
