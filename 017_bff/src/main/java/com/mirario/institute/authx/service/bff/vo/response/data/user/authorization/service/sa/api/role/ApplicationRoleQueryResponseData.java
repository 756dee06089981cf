/*
 * Holds one page of application roles plus the paging metadata a client needs to render it. A
 * caller gets an empty instance from the factory and then fills it in one step with
 * wrapperRolePage. That method copies counts and content from a Spring Data Page, but takes the
 * page index and size from the caller's own arguments. orderBy is never set on that path and stays
 * null unless its setter is called.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * <p>
 * 应用角色分页查询的响应数据对象
 * </p>
 *
 */
public class ApplicationRoleQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;
	
	/**
	 * pageIndex and pageSize echo the request, while pageCount, recordCount and currentItemCount
	 * describe the result page.
	 */
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Defaults to an empty list, so a fresh instance has no items rather than null items.
	 */
	private List<ApplicationRole> items = Lists.newArrayList();
    
	/**
	 * Private, so instances come only from the factory.
	 */
	private ApplicationRoleQueryResponseData() { }
	
	public static ApplicationRoleQueryResponseData of() { 
		return new ApplicationRoleQueryResponseData();
	}
	
	/**
	 * Returns this, so the factory call and the fill can be chained. Example: 23 matching roles,
	 * size 10, third page gives pageCount 3, currentItemCount 3 and recordCount 23. A null
	 * pageIndex or pageSize throws NullPointerException when unboxed into the int setters.
	 */
	public ApplicationRoleQueryResponseData wrapperRolePage(Page<ApplicationRole> rolePage, Map<String, Object> querys
			, Integer pageIndex, Integer pageSize) {

        this.setMapBean(querys);
        this.setCurrentItemCount(rolePage.getNumberOfElements());
        this.setPageCount(rolePage.getTotalPages());
        // Uses the argument rather than rolePage.getNumber(), so the reported index is whatever
        // numbering the caller used.
        this.setPageIndex(pageIndex);
        this.setPageSize(pageSize);
        this.setRecordCount(rolePage.getTotalElements());
        // Stores the page's content list directly rather than a copy.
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

	public List<ApplicationRole> getItems() {
		return items;
	}

	public void setItems(final List<ApplicationRole> items) {
		this.items = items;
	}
	
}
