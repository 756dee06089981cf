/*
 * Filters an admin application lookup by name and appkey. Either field stays null when the client
 * leaves it out.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

public class BackSmpAdminQueryApplicationRequest  {
    private String name;

    public String getName() {
        return name;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    private String appkey;
}
