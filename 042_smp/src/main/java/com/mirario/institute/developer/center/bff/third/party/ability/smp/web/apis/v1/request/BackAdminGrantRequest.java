/*
 * Names an application by appkey and lists the APIs that an admin grants to it.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BackAdminGrantRequest {

    private String appkey;

    /**
     * The JSONField name makes fastjson read and write this list under the key APIs.
     */
    @JSONField( name = "APIs" )
    private List<String> APIs;

    public String getAppkey() {
        return appkey;
    }

    public List<String> getAPIs() {
        return APIs;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAPIs(List<String> APIs) {
        this.APIs = APIs;
    }

}
