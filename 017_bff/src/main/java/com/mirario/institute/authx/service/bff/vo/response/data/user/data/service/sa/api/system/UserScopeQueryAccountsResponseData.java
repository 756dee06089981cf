/*
 * Builds a flat bean for one page of a scope's accounts from a fastjson JSONObject:
 * wrapperDataServer makes a new instance, copies the paging numbers under renamed keys and turns
 * the items array into raw maps, one per account.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of the accounts in a user scope, each a map as user-data-service sends it.
 */
@Getter
@Setter
public class UserScopeQueryAccountsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 254170581177280574L;

	private int pageIndex;

	private int pageSize;

	/**
	 * wrapperDataServer never sets this, so it stays null unless a caller fills it.
	 */
	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<Map> items;

	/**
	 * The data of user-data-service's page (pageIndex, pageSize, totalCount, totalPages, pre, items).
	 */
	public static UserScopeQueryAccountsResponseData wrapperDataServer(JSONObject jsonObject) {
		UserScopeQueryAccountsResponseData data = new UserScopeQueryAccountsResponseData();
		data.setPageIndex(jsonObject.getIntValue("pageIndex"));
		data.setPageSize(jsonObject.getIntValue("pageSize"));
		// Keys differ from field names: totalPages feeds pageCount, totalCount feeds recordCount
		// and pre feeds currentItemCount; fastjson returns 0 for a missing key.
		data.setPageCount(jsonObject.getIntValue("totalPages"));
		data.setRecordCount(jsonObject.getLongValue("totalCount"));
		data.setCurrentItemCount(jsonObject.getIntValue("pre"));
		JSONArray items = jsonObject.getJSONArray("items");
		// With no items array the list is empty rather than null.
		data.setItems(items == null ? new ArrayList<>() : items.toJavaList(Map.class));
		return data;
	}
}
