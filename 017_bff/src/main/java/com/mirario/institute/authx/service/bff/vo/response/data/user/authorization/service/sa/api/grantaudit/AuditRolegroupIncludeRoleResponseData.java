/*
 * Holds one page of AuditRolegroupIncludeRole rows and its paging figures as an API response
 * payload. The public constructor records the request's loadAll flag, page index, page size,
 * filter map and sort map. build turns a Spring Data Page into a separate instance carrying only
 * the page counts and rows. The receiver and the built object therefore hold different halves of
 * the response.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AuditRolegroupIncludeRoleResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 3278806868865800103L;
	/**
	 * Request fields; only the public constructor and setters write them, and build leaves them at
	 * false, 0 and null on its result.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	/**
	 * Page totals; recordCount is a long because a total across all pages can exceed int range
	 * even though each page count fits an int.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	private List<AuditRolegroupIncludeRole> items;
	
	private AuditRolegroupIncludeRoleResponseData() {
	}
	
	public AuditRolegroupIncludeRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object>mapBean, Map<String, String> orderBy){
		this.loadAll=loadAll;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		this.mapBean=mapBean;
		this.orderBy=orderBy;
	}
	
	/**
	 * For a 3-page result viewed on page 2 with 10 rows per page and 25 records, this records
	 * currentItemCount 10, pageCount 3 and recordCount 25. The new object comes from the private
	 * constructor, not from this instance.
	 */
	public AuditRolegroupIncludeRoleResponseData build(Page<AuditRolegroupIncludeRole> page) {
		AuditRolegroupIncludeRoleResponseData auditRolegroupIncludeRoleResponseData = new AuditRolegroupIncludeRoleResponseData();
		auditRolegroupIncludeRoleResponseData.setCurrentItemCount(page.getNumberOfElements());
		auditRolegroupIncludeRoleResponseData.setPageCount(page.getTotalPages());
		auditRolegroupIncludeRoleResponseData.setRecordCount(page.getTotalElements());
		// Items stay null on any instance that has not gone through build or setItems.
		auditRolegroupIncludeRoleResponseData.setItems(page.getContent());
		return auditRolegroupIncludeRoleResponseData;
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
	
	public List<AuditRolegroupIncludeRole> getItems(){
		return items;
	}
	
	public void setItems(final List<AuditRolegroupIncludeRole> items) {
		this.items=items;
	}
	
}
