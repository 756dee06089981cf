/*
 * Keeps an in-memory list of PowerPoint records pulled from PptPowerPointRemote. load runs once
 * after injection and then again on a fixed delay, 500 ms to start and 60000 ms between runs
 * unless the properties override them, and each run replaces the whole list. getPpts hands that
 * same list to readers.
 */
package com.mirario.institute.cas.site.agent;

import com.mirario.institute.cas.site.agent.model.PowerPoint;
import com.mirario.institute.cas.site.agent.repo.remote.PptPowerPointRemote;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

public class AgentServicePptPowerPointManager {

    private static final Logger log = LoggerFactory.getLogger(AgentServicePptPowerPointManager.class);

    @Autowired
    private PptPowerPointRemote pptPowerPointRemote;

    /**
     * Copy-on-write, so a reader iterating the list sees a stable snapshot while a scheduled
     * reload clears and refills it.
     */
    private List<PowerPoint> ppts = new CopyOnWriteArrayList<>();

    @Scheduled(initialDelayString = "${agent-service.ppt.schedule.startDelay:500}",
            fixedDelayString = "${agent-service.ppt.schedule.repeatInterval:60000}")
    @PostConstruct
    public void load() {
        log.debug("Loading ppt from [{}]", pptPowerPointRemote);
        List<PowerPoint> remotePpts = pptPowerPointRemote.load();
        ppts.clear();
        // A failed remote call returns null, which leaves the list empty until a later load
        // succeeds.
        if (remotePpts != null) {
            ppts.addAll(remotePpts);
        }
        log.info("Loaded [{}] ppt(s) from [{}].", ppts.size(), pptPowerPointRemote);
    }

    public List<PowerPoint> getPpts() {
        return ppts;
    }
}
