/*
 * Wraps one page of AuditRolegroupIncludeRoleGrantOperateLog entries with its totals for an API
 * response. A caller first creates an instance with loadAll, page index, page size, the filter map
 * and the sort map, then passes a Spring Data Page to build. build returns a new instance holding
 * the page totals and items, while the receiver keeps the request settings. Any code that needs
 * both sets of values must read them from the two objects.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleGrantOperateLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AuditRolegroupIncludeRoleGrantOperateLogResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -1503205405586101254L;
	
	/**
	 * Echo of the request: whether to load everything, which page and how large, filter values
	 * keyed by name and sort directions keyed by field, stored as passed.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object>mapBean;
	private Map<String, String> orderBy;
	/**
	 * Filled from the page by build; they stay 0 on an instance made by the public constructor
	 * unless the setters are called.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	private List<AuditRolegroupIncludeRoleGrantOperateLog> items;
	
	/**
	 * Private so that build can create an empty target without request settings.
	 */
	private AuditRolegroupIncludeRoleGrantOperateLogResponseData() {
	}
	
	public AuditRolegroupIncludeRoleGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object>mapBean, Map<String, String> orderBy){
		this.loadAll=loadAll;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		this.mapBean=mapBean;
		this.orderBy=orderBy;
	}
	
	/**
	 * Takes four values from the page: element count on this page, total pages, total elements and
	 * the content list. With 7 rows and page size 10 it records 7, 1, 7 and the 7 items. For an
	 * empty result the counts are 0 and the items list is empty.
	 */
	public AuditRolegroupIncludeRoleGrantOperateLogResponseData build(Page<AuditRolegroupIncludeRoleGrantOperateLog> page) {
		AuditRolegroupIncludeRoleGrantOperateLogResponseData auditRolegroupIncludeRoleGrantOperateLogResponseData = new AuditRolegroupIncludeRoleGrantOperateLogResponseData();
		auditRolegroupIncludeRoleGrantOperateLogResponseData.setCurrentItemCount(page.getNumberOfElements());
		auditRolegroupIncludeRoleGrantOperateLogResponseData.setPageCount(page.getTotalPages());
		auditRolegroupIncludeRoleGrantOperateLogResponseData.setRecordCount(page.getTotalElements());
		// The page's own content list is stored as returned, without a new list being made here.
		auditRolegroupIncludeRoleGrantOperateLogResponseData.setItems(page.getContent());
		return auditRolegroupIncludeRoleGrantOperateLogResponseData;
	}
	
	public void setLoadAll(final boolean loadAll) {
		this.loadAll=loadAll;
	}
	
	public boolean isLoadAll() {
		return loadAll;
	}
	
	public void setPageIndex(final int pageIndex) {
		this.pageIndex=pageIndex;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageSize(final int pageSize) {
		this.pageSize=pageSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean=mapBean;
	}
	
	public Map<String, Object> getMapBean() {
		return mapBean;
	}
	
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy=orderBy;
	}
	
	public Map<String, String> getOrderBy(){
		return orderBy;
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
		this.recordCount=recordCount;
	}
	
	public int getCurrentItemCount() {
		return currentItemCount;
	}
	
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount=currentItemCount;
	}
	
	public List<AuditRolegroupIncludeRoleGrantOperateLog> getItems(){
		return items;
	}
	
	public void setItems(final List<AuditRolegroupIncludeRoleGrantOperateLog> items) {
		this.items=items;
	}
	
}
