/*
 * Periodically rebuilds the request map of a MyFilterInvocationSecurityMetadataSource on a
 * background timer that starts with the servlet context and is cancelled when the context is
 * destroyed. The metadata source must be set through the setter before contextInitialized runs; a
 * source of any other type gets no timer.
 */
package com.mirario.institute.personal.security.center.zuul.security.listener;

import com.mirario.institute.personal.security.center.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.web.context.ContextLoaderListener;

public class MyFilterInvocationSecurityMetadataSourceRefreshListener extends ContextLoaderListener {
    private static final Logger log = LoggerFactory.getLogger(MyFilterInvocationSecurityMetadataSourceRefreshListener.class);

    private FilterInvocationSecurityMetadataSource securityMetadataSource;
    public void setSecurityMetadataSource(FilterInvocationSecurityMetadataSource securityMetadataSource) {
        this.securityMetadataSource = securityMetadataSource;
    }

    private Timer timer = null;
    /**
     * Delay and period are in seconds and are multiplied by 1000 when scheduled; with the defaults
     * 5 and 20 the first refresh runs 5000 ms after startup and then every 20000 ms.
     */
    @Value("${admin-center-zuul.resource.refresh.delay:5}")
    private int delay = 5;
    @Value("${admin-center-zuul.resource.refresh.period:20}")
    private int period = 20;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextInitialized");

        if (securityMetadataSource instanceof MyFilterInvocationSecurityMetadataSource) {
            // The timer thread is a daemon, so it does not keep the JVM alive on shutdown.
            timer = new Timer("定时刷新权限信息", true);

            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are swallowed because an uncaught one would end the Timer thread
                    // and stop all later refreshes; a failed refresh simply waits for the next
                    // period.
                    try {
                        ((MyFilterInvocationSecurityMetadataSource) securityMetadataSource).refreshRequestMap();
                    } catch (Exception ignored) {}
                }
            }, 1000 * delay, 1000 * period);
        }

    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextDestroyed");

        // The timer stays null when no matching source was set, hence the check.
        if(timer != null) {
            timer.cancel();
        }
    }

}
