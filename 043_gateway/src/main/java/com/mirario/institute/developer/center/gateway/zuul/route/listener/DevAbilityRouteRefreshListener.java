/*
 * Periodically tells Zuul to reload its routes. Once Spring has set this bean's properties, a
 * daemon timer publishes a RoutesRefreshedEvent that carries the injected RouteLocator. It runs
 * first after delay seconds and then every period seconds. The timer is created in
 * afterPropertiesSet and cancelled in destroy, so the bean lifecycle starts and stops the
 * refreshing.
 */
package com.mirario.institute.developer.center.gateway.zuul.route.listener;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.netflix.zuul.RoutesRefreshedEvent;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.context.ApplicationEventPublisher;

public class DevAbilityRouteRefreshListener implements InitializingBean, DisposableBean {
	
	private static final Logger log = LoggerFactory.getLogger(DevAbilityRouteRefreshListener.class);
	
	@Autowired
    ApplicationEventPublisher publisher;
	
    @Autowired
    RouteLocator routeLocator;

    /**
     * Both values are seconds and refresh multiplies them by 1000, so the defaults 5 and 120 give
     * a first run at 5000 ms and a repeat every 120000 ms.
     */
    @Value("${developer-center-gateway-zuul.route.refresh.delay:5}")
    private int delay = 5;

    @Value("${developer-center-gateway-zuul.route.refresh.period:120}")
    private int period = 120;

    private Timer beanRefreshTimer;

	@Override
	public void destroy() throws Exception {
        if (beanRefreshTimer != null) {
            log.debug("DevAbilityRouteRefreshListener.destroy()");
            beanRefreshTimer.cancel();
        }
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		refresh();
	}

	private void refresh() {
		// The second argument makes the timer thread a daemon, so it does not keep the JVM alive
		// at shutdown.
		beanRefreshTimer = new Timer("定时刷新路由信息", true);
        beanRefreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                	log.info("DevAbilityRouteRefreshListener.refresh() run");
                    // Any exception is swallowed: an exception thrown out of a TimerTask would end
                    // the Timer thread and stop all later refreshes.
                    refreshRoute();
                }catch (Exception e) {}
            }
        }, 1000 * delay, 1000 * period);
	}

	/**
	 * Public, so it can also be called on demand; Zuul reacts to this event by reloading its
	 * routes.
	 */
	public void refreshRoute() {
		RoutesRefreshedEvent routesRefreshedEvent = new RoutesRefreshedEvent(routeLocator);
        publisher.publishEvent(routesRefreshedEvent);
	}

}
