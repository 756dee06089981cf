/*
 * Holds only the appkey of the application that an admin asks to delete.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

public class BackAdminDeleteApplicationRequest  {
    private String appkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
