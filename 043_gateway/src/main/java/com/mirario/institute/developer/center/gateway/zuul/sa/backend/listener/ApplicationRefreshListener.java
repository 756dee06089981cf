/*
 * Periodically asks DevApplicationService to refresh application data. After properties are set, a
 * daemon timer calls refreshApplication first after delay seconds and then every period seconds;
 * destroy cancels the timer. The null argument is passed straight to the service, which decides
 * what it means.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.listener;

import com.mirario.institute.developer.center.gateway.zuul.sa.backend.service.DevApplicationService;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class ApplicationRefreshListener implements InitializingBean, DisposableBean {
	
	@Autowired
	DevApplicationService devApplicationService;

    /**
     * These are seconds, multiplied by 1000 in refresh: the defaults 5 and 30 give a first run at
     * 5000 ms and then one every 30000 ms. The keys sit under admin-center-zuul, not under the
     * developer-center keys used for route refresh.
     */
    @Value("${admin-center-zuul.route.refresh.delay:5}")
    private int delay = 5;

    @Value("${admin-center-zuul.route.refresh.period:30}")
    private int period = 30;

    private Timer beanRefreshTimer;

	@Override
	public void destroy() throws Exception {
        if (beanRefreshTimer != null) {
            beanRefreshTimer.cancel();
        }
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		refresh();
	}

	private void refresh() {
		beanRefreshTimer = new Timer("定时刷新应用信息", true);
        beanRefreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            	try {
            		// Exceptions are swallowed so the Timer thread survives and later runs still
            		// happen.
            		refreshApplication();
            	}catch (Exception e) {}
            }
        }, 1000 * delay, 1000 * period);
	}

	private void refreshApplication() {
		devApplicationService.refreshApplication(null);
	}

}
