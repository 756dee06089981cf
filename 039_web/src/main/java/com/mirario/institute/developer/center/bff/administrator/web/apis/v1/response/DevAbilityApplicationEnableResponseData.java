/*
 * Pairs one ability id with a list of application strings for a response. of() creates the holder
 * and build sets both fields and returns it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class DevAbilityApplicationEnableResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2352050732551206591L;

	public static DevAbilityApplicationEnableResponseData of() {
		return new DevAbilityApplicationEnableResponseData();
	}

	/**
	 * Takes the list first and the id second. Both are stored by reference without checks, so
	 * nulls pass through unchanged.
	 */
	public DevAbilityApplicationEnableResponseData build(List<String> list, String abilityId) {
		this.abilityId = abilityId;
		this.appList = list;
		return this;
	}

	public List<String> getAppList() {
		return appList;
	}

	public void setAppList(List<String> appList) {
		this.appList = appList;
	}

	public String getAbilityId() {
		return abilityId;
	}

	public void setAbilityId(String abilityId) {
		this.abilityId = abilityId;
	}

	private List<String> appList;
	private String abilityId;

}
