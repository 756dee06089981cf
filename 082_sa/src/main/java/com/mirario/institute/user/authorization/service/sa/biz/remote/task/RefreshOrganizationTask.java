/*
 * Runs a periodic refresh of organization data held by the remote organization service. Spring's
 * scheduler calls autoRefresh once after a startup delay, then again a fixed delay after each run
 * finishes. Each call logs a marker line and hands the work to refreshMap.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.task;

import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteOrganizationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RefreshOrganizationTask {

	private static final Logger log = LoggerFactory.getLogger(RefreshOrganizationTask.class);
	
	@Autowired
    private BizRemoteOrganizationService orgService;

	/**
	 * The defaults are 5000 ms before the first run and 300000 ms (five minutes) between the end
	 * of one run and the start of the next, so runs of this method never overlap.
	 */
	@Scheduled(
			initialDelayString = "${refreshOrganizationTask.schedule.startDelay:5000}",
			fixedDelayString = "${refreshOrganizationTask.schedule.repeatInterval:300000}")
	public void autoRefresh() {
		log.info("RefreshOrganizationTask.autoRefresh");
		
		orgService.refreshMap();
	}
	
}
