/*
 * Gathers the fields for registering an application: name, organization id, appkey and secret, IP
 * groups, description, granted APIs and a Settings object. The snake-case field and accessor
 * names, such as organization_id, set the bean property names. Every field stays null until its
 * setter runs.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.Settings;

import java.util.List;

public class BackSmpAdminRegisterRequest {

	private String name;
	private String organization_id;
	private String appkey;
	private String appsecret;
	/**
	 * A list of IP group values. It is null when omitted, and nothing here checks for an empty
	 * list.
	 */
	private List<String> ip_groups;
	private String description;
	/**
	 * The JSONField name makes fastjson serialize this list under the key APIs.
	 */
	@JSONField( name = "APIs" )
	private List<String> APIs;

	/**
	 * A Settings object from the common request package, stored and returned as given.
	 */
	private Settings settings;

	public String getName() {
		return name;
	}
	public String getOrganization_id() {
		return organization_id;
	}
	public String getAppkey() {
		return appkey;
	}
	public String getAppsecret() {
		return appsecret;
	}
	public List<String> getIp_groups() {
		return ip_groups;
	}
	public String getDescription() {
		return description;
	}
	public List<String> getAPIs() {
		return APIs;
	}
	public Settings getSettings() {
		return settings;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}
	public void setIp_groups(List<String> ip_groups) {
		this.ip_groups = ip_groups;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setAPIs(List<String> APIs) {
		this.APIs = APIs;
	}
	public void setSettings(Settings settings) {
		this.settings = settings;
	}

}
