/*
 * Response wrapper that carries an account's settings as a fastjson JSONObject, so they go out as
 * free-form JSON rather than a fixed type.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class AuthnAccountSettingsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 645483833753989546L;
	
	private JSONObject settingData;

	public JSONObject getSettingData() {
		return settingData;
	}

	public void setSettingData(JSONObject settingData) {
		this.settingData = settingData;
	}

}
