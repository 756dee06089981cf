/*
 * Pairs the paging and filter parameters of a role query with one page of its results. build
 * copies counts and content from a Spring Data Page. The instance method of then writes the
 * request's page index, size, filter map and ordering onto the same object, so
 * build(page).of(request) fills both halves. The public constructor sets only the request half and
 * leaves the result half to the setters.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RoleQueryResponseData implements IApiQueryResponseData<Role>{

	private static final long serialVersionUID = 3188467441502226095L;
	
	/**
	 * Request half: set only by the public constructor or by of, since these four fields have no
	 * setters.
	 */
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	/**
	 * Result half: filled by build or the setters, and zero or null until then.
	 */
	private int pageCount;
    private long recordCount;
    private int currentItemCount;
	
    private List<Role> items;

    private RoleQueryResponseData() {}

	public RoleQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	/**
	 * Maps getNumberOfElements to currentItemCount, getTotalPages to pageCount and
	 * getTotalElements to recordCount. For example, the last page of 23 roles with page size 10
	 * gives 3 items, 3 pages and 23 records. The request fields stay 0 or null until of is called.
	 */
	public static RoleQueryResponseData build(Page<Role> page) {
    	RoleQueryResponseData roleQueryResponseData = new RoleQueryResponseData();
    	roleQueryResponseData.setCurrentItemCount(page.getNumberOfElements());
    	roleQueryResponseData.setPageCount(page.getTotalPages());
    	roleQueryResponseData.setRecordCount(page.getTotalElements());
    	roleQueryResponseData.setItems(page.getContent());
        return roleQueryResponseData;
    }
	
	/**
	 * Overwrites the request fields in place and returns this, so it can be chained after build. A
	 * null roleQueryRequest throws NullPointerException.
	 */
	public RoleQueryResponseData of(RoleQueryRequest roleQueryRequest) {
		this.pageIndex = roleQueryRequest.getPageIndex();
		this.pageSize = roleQueryRequest.getPageSize();
		this.mapBean = roleQueryRequest.getMapBean();
		this.orderBy = roleQueryRequest.getOrderBy();
		return this;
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

	public Map<String, String> getOrderBy() {
		return orderBy;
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

	public List<Role> getItems() {
		return items;
	}

	public void setItems(List<Role> items) {
		this.items = items;
	}
	
}
