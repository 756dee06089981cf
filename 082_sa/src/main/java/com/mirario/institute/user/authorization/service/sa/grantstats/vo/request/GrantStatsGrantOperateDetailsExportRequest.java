/*
 * Holds the filters for exporting grant operation details and turns them into a query map. Callers
 * set fields through the setters, then call toQuerys to get a map keyed by property name.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsGrantOperateDetailsExportRequest implements IApiRequest {

	private static final long serialVersionUID = 4047380938449827902L;
	
	private String operateType;
	
	private String beginTime;
	
	private String endTime;
	
	private String keyword;
	
	private String titleNames;
	
	/**
	 * Round-trips this bean through fastjson, so getters become JSON keys. Under fastjson's
	 * default settings, fields left null are omitted, so with only keyword "abc" set the result is
	 * {keyword=abc}.
	 */
	public Map<String,Object> toQuerys() {
		Map<String, Object> querys = new HashMap<String, Object>();
		JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
		querys.putAll(json);
		return querys;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTitleNames() {
		return titleNames;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTitleNames(String titleNames) {
		this.titleNames = titleNames;
	}

}
