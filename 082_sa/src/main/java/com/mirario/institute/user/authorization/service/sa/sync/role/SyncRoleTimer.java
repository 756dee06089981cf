/*
 * A scheduled job that starts a role sync for every enabled, non-deleted application that has a
 * sync URL. Each application's sync runs as a separate task on a shared five-thread pool. The
 * fixed delay is counted from when sync() returns, which is after the tasks are submitted and not
 * after they finish, so a slow sync can still be running when the next round submits another one.
 */
package com.mirario.institute.user.authorization.service.sa.sync.role;

import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SyncRoleTimer {

    private static final Logger log = LoggerFactory.getLogger(SyncRoleTimer.class);

    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private SyncRoleService syncRoleService;

    /**
     * With no properties set, the first run is 2000 ms after startup, and each later run is 300000
     * ms (five minutes) after the previous run returns.
     */
    @Scheduled(initialDelayString = "${permissionRoleSetRefresh.schedule.startDelay:2000}", fixedDelayString = "${permissionRoleSetRefresh.schedule.repeatInterval:300000}")
    public void sync() {
        log.info("sync role");

        Map<String, Object> mapBean = new HashMap<String, Object>();
        Map<String, String> orderBy = null;

        mapBean.put("deleted", false);
        mapBean.put("enabled", true);

        List<Application> applications = applicationService.selectList(mapBean, orderBy);
        log.info("sync role, load {} applications", applications.size());
        for (Application application : applications) {
            // Only the URL is checked here. The sync mode is checked later inside
            // doSyncByApplication.
            if (application.getSyncUrl() == null || application.getSyncUrl().isEmpty()) {
                continue;
            }
            log.info("sync role of application {} from url {}", application.getApplicationId(), application.getSyncUrl());
            runThread(new ICallback() {
                public void callback(Application application) {
                    // The call goes through the injected Spring bean, so the cache eviction on
                    // doSyncByApplication takes effect.
                    syncRoleService.doSyncByApplication(application);
                }
            }, application);
        }
    }

    /**
     * A static pool shared by every run: at most five applications sync at once, and further tasks
     * wait in the pool's queue.
     */
    static ExecutorService es = Executors.newFixedThreadPool(5);

    public static void runThread(ICallback callback, Application application) {
        // The Thread is never started itself. The pool uses it only as a Runnable and runs run()
        // on one of its own workers.
        Thread t = new Thread() {
            public void run() {
                // The catch prints any exception from the callback, so a failing task is reported
                // and does not end the pool worker that ran it.
                try {
                    callback.callback(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        es.execute(t);
    }

    public interface ICallback {
        public void callback(Application application);
    }

}
