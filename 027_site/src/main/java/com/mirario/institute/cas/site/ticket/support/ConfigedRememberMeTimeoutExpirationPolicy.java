/*
 * Ticket expiration policy whose time-to-live is read from configuration on every call. The
 * constructor value is used only as the fallback, and time-to-idle is always zero.
 */
package com.mirario.institute.cas.site.ticket.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.mirario.institute.cas.site.config.ConfigUtil;

import lombok.EqualsAndHashCode;

import org.apereo.cas.ticket.support.AbstractCasExpirationPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The concrete class name is written into the JSON so that Jackson can restore this subtype when
 * tickets are deserialized.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@EqualsAndHashCode(callSuper = true)
public class ConfigedRememberMeTimeoutExpirationPolicy extends AbstractCasExpirationPolicy {
    private static final Logger log = LoggerFactory.getLogger(ConfigedRememberMeTimeoutExpirationPolicy.class);

    private static final long serialVersionUID = 8253025824146583470L;
    private long defaultTimeToKillInSeconds;

    @JsonCreator
    public ConfigedRememberMeTimeoutExpirationPolicy(@JsonProperty("timeToLive") final long defaultTimeToKillInSeconds) {
        this.defaultTimeToKillInSeconds = defaultTimeToKillInSeconds;
    }

    public Long getTimeToLive() {
        // For example, with the key unset and a fallback of 28800, "28800" is parsed to 28800. A
        // non-numeric configured value throws NumberFormatException.
        String configValue = ConfigUtil.instance().getConfigValue("casServer.config.rememberMe.timeToKillInSeconds", String.valueOf(this.defaultTimeToKillInSeconds));
        return Long.parseLong(configValue);
    }

    public Long getTimeToIdle() {
        return 0l;
    }

    /**
     * Leaves the fallback at 0, so with this constructor and no configured key the time-to-live is
     * 0.
     */
    public ConfigedRememberMeTimeoutExpirationPolicy() {}
}
