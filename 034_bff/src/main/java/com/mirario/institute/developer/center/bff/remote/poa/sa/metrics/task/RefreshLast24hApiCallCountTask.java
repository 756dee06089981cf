/*
 * Periodically tells the metrics service to refresh its cached last-24-hour call count.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.task;

import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.service.PoaMetricsRemoteService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RefreshLast24hApiCallCountTask {

    private static final Logger log = LoggerFactory.getLogger(RefreshLast24hApiCallCountTask.class);

    @Autowired
    private PoaMetricsRemoteService metricsRemoteService;

    /**
     * The first run comes 5000 ms after startup and each later run 20000 ms after the previous one
     * finishes, unless the two properties override these defaults; because the delay counts from
     * completion, runs of this task do not overlap.
     */
    @Scheduled(initialDelayString = "${refreshLast24hApiCallCountTask.schedule.startDelay:5000}",
            fixedDelayString = "${refreshLast24hApiCallCountTask.schedule.repeatInterval:20000}")
    public void autoRefresh() {
        log.info("RefreshLast24hApiCallCountTask.autoRefresh");
        metricsRemoteService.refreshLast24hApiCallCount();
    }
}
