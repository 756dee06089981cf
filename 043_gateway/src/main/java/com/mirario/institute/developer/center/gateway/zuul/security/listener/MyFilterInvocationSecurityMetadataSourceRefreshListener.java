/*
 * Schedules a periodic rebuild of the gateway's URL-to-access rules while the servlet context is
 * alive. On startup the injected metadata source is checked. Only when it is the custom
 * refreshable type does a daemon Timer call its refreshRequestMap, first after delay seconds and
 * then every period seconds. Shutdown cancels that timer. setSecurityMetadataSource must be called
 * before the context starts for any refresh to happen.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.listener;

import com.mirario.institute.developer.center.gateway.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.web.context.ContextLoaderListener;

public class MyFilterInvocationSecurityMetadataSourceRefreshListener extends ContextLoaderListener {
    final static private Logger log = LoggerFactory.getLogger(MyFilterInvocationSecurityMetadataSourceRefreshListener.class);

    private FilterInvocationSecurityMetadataSource securityMetadataSource;
    public void setSecurityMetadataSource(FilterInvocationSecurityMetadataSource securityMetadataSource) {
        this.securityMetadataSource = securityMetadataSource;
    }

    /**
     * Stays null when no refreshable source was injected, which is why shutdown checks it before
     * cancelling.
     */
    private Timer timer = null;

    @Value("${developer-center-gateway-zuul.resource.refresh.delay:5}")
    private int delay = 5; //延时

    @Value("${developer-center-gateway-zuul.resource.refresh.period:20}")
    private int period = 20; //重复间隔

    public MyFilterInvocationSecurityMetadataSourceRefreshListener() {
        super();
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextInitialized");

        if(securityMetadataSource instanceof MyFilterInvocationSecurityMetadataSource) {
            // A daemon thread does not keep the JVM alive even if cancel is never reached.
            timer = new Timer("定时刷新权限信息", true);
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are caught here because one escaping run() would end the Timer
                    // thread and stop all later refreshes.
                    try {
                        ((MyFilterInvocationSecurityMetadataSource)securityMetadataSource).refreshRequestMap();
                    } catch(Exception e) {
                        //FIXME 处理异常
                    }
                }
            }, 1000*delay, 1000*period);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        log.info("MyFilterInvocationSecurityMetadataSourceRefreshListener.contextDestroyed");

        if (timer != null) {
            timer.cancel();
        }

        // Do not call the contextDestroyed(event) method of the parent class.
    }
}
