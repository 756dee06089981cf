/*
 * Holds keyword and titleNames filters for an ungranted role details export and flattens them into
 * a query map.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsUnGrantedRoleDetailsExportRequest implements IApiRequest {

	private static final long serialVersionUID = 514028029395086963L;
	
	private String keyword;
	
	private String titleNames;
	
	/**
	 * The returned HashMap is a fresh, mutable copy of the parsed JSON, so callers may add paging
	 * or other entries without touching this bean.
	 */
	public Map<String,Object> toQuerys() {
		Map<String, Object> querys = new HashMap<String, Object>();
		JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
		querys.putAll(json);
		return querys;
	}


	public String getKeyword() {
		return keyword;
	}


	public String getTitleNames() {
		return titleNames;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public void setTitleNames(String titleNames) {
		this.titleNames = titleNames;
	}
	
}
