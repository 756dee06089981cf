/*
 * Response holder for a page of AuditGrantedAccountRolegroup records, carrying the request's
 * loadAll flag, paging position, filters and ordering beside the result totals. The public
 * constructor sets the request side, and build copies the result side from a Spring Data Page into
 * a separate new object. Fields are plain, mutable and unchecked, so any value, including null
 * maps or negative counts, is stored as given.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRolegroup;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AuditGrantedAccountRolegroupResponseData implements IApiResponseData {
	private static final long serialVersionUID = -3814573800286713015L;
	private AuditGrantedAccountRolegroupResponseData() {

	}
	/**
	 * Leaves pageCount, recordCount and currentItemCount at 0 and items null; only build or the
	 * setters set those.
	 */
	public AuditGrantedAccountRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize,
													Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * A single-page result, such as 12 records with a page size of 50, gives currentItemCount 12,
	 * pageCount 1 and recordCount 12. An empty result with a total of 0 gives 0 for all three
	 * counts and an empty items list.
	 */
	public AuditGrantedAccountRolegroupResponseData build(Page<AuditGrantedAccountRolegroup> page) {
		AuditGrantedAccountRolegroupResponseData data = new AuditGrantedAccountRolegroupResponseData();
		data.setCurrentItemCount(page.getNumberOfElements());
		data.setPageCount(page.getTotalPages());
		data.setRecordCount(page.getTotalElements());
		data.setItems(page.getContent());

		return data;
	}

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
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

	public List<AuditGrantedAccountRolegroup> getItems() {
		return items;
	}

	public void setItems(final List<AuditGrantedAccountRolegroup> items) {
		this.items = items;
	}

	/**
	 * loadAll is only stored and returned; nothing in this class uses it to choose paging.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuditGrantedAccountRolegroup> items;
}
