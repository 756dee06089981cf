/*
 * Holds one page of role models with its paging metadata, through the generic query-model response
 * interface. Building takes two steps. The factory records the request side: index, size, filter
 * map and ordering. wrapperRoleModelPage then adds the result side: items and counts. Unlike the
 * Page-based variants, every count comes straight from the caller, with no derivation here.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryModelResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.RoleModel;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 角色分页查询的响应数据对象
 * </p>
 *
 */
public class RoleModelQueryResponseData implements IApiQueryModelResponseData<RoleModel> {

	private static final long serialVersionUID = 3188467441502226095L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Defaults to an empty list, so a response that is never wrapped has no items rather than null
	 * items.
	 */
	private List<RoleModel> items = Lists.newArrayList();
    
	/**
	 * Private, so every instance passes through the factory and always starts with its request
	 * fields set.
	 */
	private RoleModelQueryResponseData() { }
	
	/**
	 * Stores the given maps by reference, so changes to them after this call show in the response.
	 */
	public static RoleModelQueryResponseData of(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) { 
		RoleModelQueryResponseData responseData = new RoleModelQueryResponseData();
		responseData.setPageIndex(pageIndex);
		responseData.setPageSize(pageSize);
		responseData.setMapBean(mapBean);
		responseData.setOrderBy(orderBy);
		
		return responseData;
	}
	
	/**
	 * Trusts the caller for every count and does not check them against items.size(). Example:
	 * items with 3 roles, currentItemCount 3, pageCount 3 and recordCount 23 are stored exactly as
	 * passed. Returns this so the call chains after the factory.
	 */
	public RoleModelQueryResponseData wrapperRoleModelPage(List<RoleModel> items, int currentItemCount, int pageCount, long recordCount) {
		this.setItems(items);
        this.setCurrentItemCount(currentItemCount);
        this.setPageCount(pageCount);
        this.setRecordCount(recordCount);
		
		return this;
	}

	/**
	 * The accessors implement the query-model interface, so generic code can read paging data
	 * without knowing the item type.
	 */
	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	@Override
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<RoleModel> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<RoleModel> items) {
		this.items = items;
	}
	
}
