/*
 * Paged query response that echoes the request's paging input and carries the matched users. of()
 * copies pageIndex, pageSize and mapBean from the request at construction, and they stay fixed
 * because they have no setters. The page count, record count, current item count and item list are
 * filled in afterwards through setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfo.UserQueryRequest;

import java.util.List;
import java.util.Map;

public class UserQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = -6084940366599899434L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;

	private List<User> items;

	/**
	 * The map is stored as given, so later changes to it are visible here; the counts stay zero
	 * and items stays null until their setters run.
	 */
	public UserQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
	}

	public static UserQueryResponseData of(UserQueryRequest request) {
		return new UserQueryResponseData(request.getPageIndex(), request.getPageSize(), request.getMapBean());
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<User> getItems() {
		return items;
	}

	public void setItems(List<User> items) {
		this.items = items;
	}

}
