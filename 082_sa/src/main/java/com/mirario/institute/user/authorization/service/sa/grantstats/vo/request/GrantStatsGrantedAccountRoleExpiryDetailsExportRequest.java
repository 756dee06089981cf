/*
 * Carries the day and titleNames filters for exporting role expiry details of granted accounts,
 * and converts them to a query map.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsGrantedAccountRoleExpiryDetailsExportRequest implements IApiRequest {

	private static final long serialVersionUID = -6689339344122251523L;
	
	private String day;
	
	private String titleNames;
	
	/**
	 * Serializes through fastjson and copies the parsed object into a HashMap. A null day is left
	 * out of the map rather than mapped to null.
	 */
	public Map<String,Object> toQuerys() {
		Map<String, Object> querys = new HashMap<String, Object>();
		JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
		querys.putAll(json);
		return querys;
	}

	public String getDay() {
		return day;
	}

	public String getTitleNames() {
		return titleNames;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setTitleNames(String titleNames) {
		this.titleNames = titleNames;
	}
	
}
