/*
 * Builds the response for a paged query over Rolegroup entities and fulfils the
 * IApiQueryResponseData contract. The static build fills the row count, page count, total count
 * and rows from a Spring Data Page, and of then copies the paging, filter and sort inputs from the
 * request onto the same object. The expected call order is build(page).of(request); an object made
 * by build alone keeps pageIndex and pageSize at 0.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RolegroupQueryResponseData implements IApiQueryResponseData<Rolegroup> {

	private static final long serialVersionUID = 3188467441502226095L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<Rolegroup> items;
	/**
	 * A raw list of maps set only through setMapList; neither build nor of writes it, so it stays
	 * null unless a caller sets it.
	 */
	private List<Map> mapList;
	/**
	 * Only build uses this, so the request fields stay empty until of fills them.
	 */
	private RolegroupQueryResponseData() {

	}
	/**
	 * Fills only the request echo; page figures stay 0 and items null.
	 */
	public RolegroupQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	/**
	 * currentItemCount comes from the rows on this page and recordCount from all matching rows.
	 * For example, with 45 matches and a size of 20, the last page gives 5 and 45, and pageCount
	 * 3.
	 */
	public static RolegroupQueryResponseData build(Page<Rolegroup> page) {

		RolegroupQueryResponseData rolegroupQueryResponseData = new RolegroupQueryResponseData();

		rolegroupQueryResponseData.setCurrentItemCount(page.getNumberOfElements());
		rolegroupQueryResponseData.setPageCount(page.getTotalPages());
		rolegroupQueryResponseData.setRecordCount(page.getTotalElements());
		rolegroupQueryResponseData.setItems(page.getContent());
		
		return rolegroupQueryResponseData;
	}
	/**
	 * Mutates and returns this, so it can follow build directly.
	 */
	public RolegroupQueryResponseData of(RolegroupQueryRequest rolegroupQueryRequest) {
		
		this.pageIndex = rolegroupQueryRequest.getPageIndex();
		this.pageSize = rolegroupQueryRequest.getPageSize();
		this.mapBean = rolegroupQueryRequest.getMapBean();
		this.orderBy = rolegroupQueryRequest.getOrderBy();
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

	public List<Rolegroup> getItems() {
		return items;
	}

	public void setItems(List<Rolegroup> items) {
		this.items = items;
	}
	public List<Map> getMapList() {
		return mapList;
	}
	public void setMapList(List<Map> mapList) {
		this.mapList = mapList;
	}
	
}
