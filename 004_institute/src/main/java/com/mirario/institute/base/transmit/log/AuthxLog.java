/*
 * Serializable holder of five values: uid, primaryLog, gateway, Ip and userAgent. The only
 * constructor sets all five at once, and each can later be replaced by its setter.
 */
package com.mirario.institute.base.transmit.log;

import java.io.Serializable;

public class AuthxLog implements Serializable {
    /**
     * A fixed id keeps serialized forms compatible while it stays the same; changing it makes
     * earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5307905889545295330L;

    private String uid;
    /**
     * A wrapper type, so it can be null; unboxing a null value from getPrimaryLog throws a
     * NullPointerException.
     */
    private Boolean primaryLog;
    private String gateway;
    private String Ip;
    private String userAgent;

    public AuthxLog(final String uid, final Boolean primaryLog, final String gateway, final String Ip, final String userAgent) {
        this.uid = uid;
        this.primaryLog = primaryLog;
        this.gateway = gateway;
        this.Ip = Ip;
        this.userAgent = userAgent;
    }
    public void setUid(final String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
    public void setPrimaryLog(final Boolean primaryLog) {
        this.primaryLog = primaryLog;
    }

    public Boolean getPrimaryLog() {
        return primaryLog;
    }
    public void setGateway(final String gateway) {
        this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }
    public void setIp(final String Ip) {
        this.Ip = Ip;
    }
    public String getIp() {
        return Ip;
    }
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
