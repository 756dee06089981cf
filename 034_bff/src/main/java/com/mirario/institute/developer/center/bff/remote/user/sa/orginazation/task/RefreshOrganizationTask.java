/*
 * Refreshes the organization maps on a timer by calling OrganizationRemoteService.refreshMap.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.task;

import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RefreshOrganizationTask {

    private static final Logger log = LoggerFactory.getLogger(RefreshOrganizationTask.class);

    @Autowired
    private OrganizationRemoteService organizationRemoteService;


    /**
     * By default the first run starts 5000 ms after startup, and each later run starts 300000 ms
     * (five minutes) after the previous one ends. The refreshOrganizationTask.schedule properties
     * override both values.
     */
    @Scheduled(
            initialDelayString = "${refreshOrganizationTask.schedule.startDelay:5000}",
            fixedDelayString = "${refreshOrganizationTask.schedule.repeatInterval:300000}"
    )
    public void autoRefresh() {
        log.info("RefreshOrganizationTask.autoRefresh");
        organizationRemoteService.refreshMap();
    }

}
