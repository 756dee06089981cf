/*
 * Holds one page of UserScope items with paging counts, filled in one call that copies counts from
 * a fastjson object and converts its item array into typed UserScope objects.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of user scopes.
 */
@Getter
@Setter
public class UserScopeBatchUpdateUserCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 598839616621415025L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<UserScope> items;

	/**
	 * Fills the data with one page of user-data-service's answer (totalCount, totalPages, pre,
	 * items) and the query that asked for it.
	 */
	public UserScopeBatchUpdateUserCountResponseData queryResponseWapperUserServer(UserScopeBatchUpdateUserCountResponseData data, Class<UserScope> itemClass, JSONObject jsonObject,
			Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
		// Every write goes to the data argument, not to this, and that same object is returned.
		data.setMapBean(querys);
		// pageIndex and pageSize are unboxed into int fields, so passing null for either throws
		// NullPointerException.
		data.setPageIndex(pageIndex);
		data.setPageSize(pageSize);
		// Missing keys read as 0; for example totalPages 3, totalCount 25 and pre 10 give
		// pageCount 3, recordCount 25 and currentItemCount 10.
		data.setPageCount(jsonObject.getIntValue("totalPages"));
		data.setRecordCount(jsonObject.getLongValue("totalCount"));
		data.setCurrentItemCount(jsonObject.getIntValue("pre"));
		JSONArray items = jsonObject.getJSONArray("items");
		// An absent items array yields an empty list instead of null.
		data.setItems(items == null ? new ArrayList<>() : items.toJavaList(itemClass));
		return data;
	}
}
