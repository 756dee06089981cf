/*
 * Pairs an application's appkey with an enabled value for an admin enable or disable call.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

public class BackAdminEnabledRequest {

    private String appkey;

    /**
     * Kept as a String, so nothing here limits its values, and it is null when omitted.
     */
    private String enabled;

    public String getAppkey() {
        return appkey;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

}
