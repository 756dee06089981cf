/*
 * Deprecated Spring application event carrying an SSOLogined payload, which is also its source and
 * is exposed through the getter and toString.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.SSOLogined;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class SSOLoginedEvent extends ApplicationEvent {

    /**
     * Serialization id; keep it fixed to read earlier serialized instances.
     */
    private static final long serialVersionUID = -3480714302288160192L;

    private SSOLogined ssoLogined;

    public SSOLoginedEvent(SSOLogined ssoLogined) {
        super(ssoLogined);
        this.ssoLogined = ssoLogined;
    }

    @Override
    public String toString() {
       return "SSOLoginedEvent(ssoLogined=" + this.getSsoLogined() + ")";
    }

    public SSOLogined getSsoLogined() {
        return ssoLogined;
    }
}
