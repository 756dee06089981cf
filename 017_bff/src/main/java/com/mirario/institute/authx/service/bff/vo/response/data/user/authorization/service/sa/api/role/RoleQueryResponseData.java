/*
 * Holds one page of Role entities plus paging metadata for a role query response. A caller gets an
 * empty instance from the factory and fills it with wrapperRolePage from a Spring Data Page. That
 * method takes the page index and size from its own arguments, and leaves orderBy null unless its
 * setter is called.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * <p>
 * 角色分页查询的响应数据对象
 * </p>
 *
 */
public class RoleQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Defaults to an empty list, so an unwrapped instance has no items instead of null items.
	 */
	private List<Role> items = Lists.newArrayList();
    
	/**
	 * Private, so instances are created only through the factory.
	 */
	private RoleQueryResponseData() { }
	
	public static RoleQueryResponseData of() { 
		return new RoleQueryResponseData();
	}
	
	/**
	 * Returns this for chaining after the factory. Example: 45 matching roles, page size 20, last
	 * page gives pageCount 3, currentItemCount 5 and recordCount 45. A null pageIndex or pageSize
	 * throws NullPointerException on unboxing.
	 */
	public RoleQueryResponseData wrapperRolePage(Page<Role> rolePage, Map<String, Object> querys
			, Integer pageIndex, Integer pageSize) {

        this.setMapBean(querys);
        this.setCurrentItemCount(rolePage.getNumberOfElements());
        this.setPageCount(rolePage.getTotalPages());
        // Copies the caller's index rather than rolePage.getNumber(), so whether it is zero- or
        // one-based depends on the caller.
        this.setPageIndex(pageIndex);
        this.setPageSize(pageSize);
        this.setRecordCount(rolePage.getTotalElements());
        // Keeps the page's content list itself, not a copy.
        this.setItems(rolePage.getContent());
		
		return this;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<Role> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference outright, so null here overrides the empty default.
	 */
	public void setItems(final List<Role> items) {
		this.items = items;
	}
	
}
