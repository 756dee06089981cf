/*
 * Keeps the URL access rules current by rebuilding them on a background timer while the web
 * application runs. The metadata source must be set through the setter before the context starts.
 * The timer is created only when that source is a MyFilterInvocationSecurityMetadataSource, and it
 * is cancelled when the context shuts down.
 */
package com.mirario.institute.admin.center.zuul.security.listener;

import com.mirario.institute.admin.center.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;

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

    public void setSecurityMetadataSource(
            FilterInvocationSecurityMetadataSource securityMetadataSource) {
        this.securityMetadataSource = securityMetadataSource;
    }

    private Timer timer = null;

    /**
     * When Spring resolves these placeholders, their defaults of 2 and 60 seconds replace the
     * field initializers; the 5 and 20 hold only if no injection happens.
     */
    @Value("${admin-center-zuul.resource.refresh.delay:2}")
    private int delay = 5;

    @Value("${admin-center-zuul.resource.refresh.period:60}")
    private int period = 20;

    @Override
    public void contextInitialized(ServletContextEvent event) {
    	log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextInitialized");
    	
        if (securityMetadataSource instanceof MyFilterInvocationSecurityMetadataSource) {
            // A daemon timer thread does not keep the JVM alive. With delay 2 and period 60, the
            // first rebuild runs after 2000 ms and then every 60000 ms.
            timer = new Timer("定时刷新权限信息", true);
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                	// Catching everything matters because an uncaught exception in a TimerTask
                	// ends the Timer's thread and stops every later run.
                	try {
                		((MyFilterInvocationSecurityMetadataSource) securityMetadataSource).refreshRequestMap();
                	}catch(Exception e) {
                		// a failed refresh is ignored; the next run tries again
                	}
                }
            }, 1000 * delay, 1000 * period);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    	log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextDestroyed");
    	
        // The timer stays null when the metadata source was of another type.
        if (timer != null) {
            timer.cancel();
        }
    }
}
