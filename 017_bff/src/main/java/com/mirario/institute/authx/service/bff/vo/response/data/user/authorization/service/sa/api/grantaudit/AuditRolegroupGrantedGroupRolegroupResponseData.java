/*
 * Carries one page of AuditRolegroupGrantedGroupRolegroup records and its paging totals as an API
 * response payload. The public constructor stores the request's paging and filter settings. build
 * then takes a Spring Data Page and returns a second, separate instance holding only the totals
 * and content. Request settings stay on the receiver and totals land on the returned object; the
 * two share no state.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedGroupRolegroup;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AuditRolegroupGrantedGroupRolegroupResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 2344504108349555504L;
	
	/**
	 * Request-side settings, set by the public constructor and read back through the getters;
	 * nothing validates them, so negative sizes or null maps are kept as given.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	/**
	 * Result-side totals, filled by build or the setters; until then they read 0.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	private List<AuditRolegroupGrantedGroupRolegroup> items;
	
	/**
	 * Reached only from build, which needs a blank object to fill with page totals.
	 */
	private AuditRolegroupGrantedGroupRolegroupResponseData() {
	}
	
	public AuditRolegroupGrantedGroupRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object>mapBean, Map<String, String> orderBy){
		this.loadAll=loadAll;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		this.mapBean=mapBean;
		this.orderBy=orderBy;
	}
	
	/**
	 * For 45 matching rows and a page size of 20, getTotalPages gives 3 and getTotalElements 45,
	 * and on the last page getNumberOfElements gives 5 with a five-item content list. The
	 * receiver's loadAll, pageIndex, pageSize, mapBean and orderBy are not copied, so the returned
	 * object reads false, 0 and null for them.
	 */
	public AuditRolegroupGrantedGroupRolegroupResponseData build(Page<AuditRolegroupGrantedGroupRolegroup> page) {
		AuditRolegroupGrantedGroupRolegroupResponseData auditRolegroupGrantedGroupRolegroupResponseData = new AuditRolegroupGrantedGroupRolegroupResponseData();
		auditRolegroupGrantedGroupRolegroupResponseData.setCurrentItemCount(page.getNumberOfElements());
		auditRolegroupGrantedGroupRolegroupResponseData.setPageCount(page.getTotalPages());
		auditRolegroupGrantedGroupRolegroupResponseData.setRecordCount(page.getTotalElements());
		auditRolegroupGrantedGroupRolegroupResponseData.setItems(page.getContent());
		return auditRolegroupGrantedGroupRolegroupResponseData;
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
	
	public List<AuditRolegroupGrantedGroupRolegroup> getItems(){
		return items;
	}
	
	public void setItems(final List<AuditRolegroupGrantedGroupRolegroup> items) {
		this.items=items;
	}
	
}
