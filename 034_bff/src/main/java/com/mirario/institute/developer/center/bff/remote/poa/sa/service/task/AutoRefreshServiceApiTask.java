/*
 * Runs a scheduled job that asks PoaApisService to rebuild its service API maps, once after a
 * startup delay and then again and again for the life of the application.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.task;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class AutoRefreshServiceApiTask {
    private static final Logger log = LoggerFactory.getLogger(AutoRefreshServiceApiTask.class);

    @Autowired
    private PoaApisService poaApisService;

    /**
     * With fixedDelay the wait is counted from the end of one run, so a slow refresh pushes back
     * the next one; the defaults are 5000 ms to start and 300000 ms (five minutes) between runs.
     */
    @Scheduled(
        initialDelayString = "${refreshServiceApiTask.schedule.startDelay:5000}",
        fixedDelayString = "${refreshServiceApiTask.schedule.repeatInterval:300000}"
    )
    public void autoRefresh() {
        log.info("RefreshServiceApiTask.autoRefresh");

        poaApisService.autoRefreshServiceApiMaps();
    }
}
