/*
 * Carries the fields returned when an application is registered: id, name, appkey, appsecret, the
 * enabled flag and the creation time as a string, all exposed through plain getters and setters.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

/*
 * 注册应用信息的返回结果
 */
public class SmpRegisterModel {

    /*
     * 应用信息id
     */
    private String id;

    /*
     * 应用名
     */
    private String name;

    /*
     * 应用appkey
     */
    private String appkey;

    /*
     * 应用密钥
     */
    private String appsecret;

    /*
     * 应用是否启用
     */
    private boolean enabled;

    /*
     * 应用信息创建时间
     */
    private String creation_date;

    /**
     * Builds the text through the getters and lists all six fields in declaration order, for
     * example SmpRegisterModel(id=1, name=demo, appkey=..., appsecret=..., enabled=true,
     * creation_date=...).
     */
    @Override
    public String toString() {
        return "SmpRegisterModel(id=" + this.getId() + ", name=" + this.getName() + ", appkey=" + this.getAppkey() + ", appsecret=" + this.getAppsecret() + ", enabled=" + this.isEnabled() + ", creation_date=" + this.getCreation_date() + ")";
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAppkey() {
        return this.appkey;
    }

    public String getAppsecret() {
        return this.appsecret;
    }

    /**
     * enabled is a primitive, so an instance that was never populated reports false rather than
     * null.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public String getCreation_date() {
        return this.creation_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The underscore in the name is kept, so bean-style mapping treats this property as
     * creation_date.
     */
    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
}
