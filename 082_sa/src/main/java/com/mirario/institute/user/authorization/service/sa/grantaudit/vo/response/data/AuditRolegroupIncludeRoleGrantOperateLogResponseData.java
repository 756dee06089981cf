/*
 * Response body for a paged listing of AuditRolegroupIncludeRoleGrantOperateLog entries. of()
 * copies the paging, filter and sort settings from a PageApiRequest into a new object. build()
 * then records how many items the returned Spring Data Page holds, how many pages and records
 * exist in total, and the items themselves. The results mean something only after build(); before
 * it, items is null and the counts are zero.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupIncludeRoleGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	角色组包含角色赋权表响应体对象
 *
 */
public class AuditRolegroupIncludeRoleGrantOperateLogResponseData implements IApiResponseData {
	private static final long serialVersionUID = -1503205405586101254L;

	/**
	 * These settings are echoed from the request, and no setter changes them after of().
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuditRolegroupIncludeRoleGrantOperateLog> items;

	private AuditRolegroupIncludeRoleGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Callers use this factory in place of the private constructor. The request must be non-null,
	 * because its getters are called directly.
	 */
	public static AuditRolegroupIncludeRoleGrantOperateLogResponseData of(PageApiRequest pageApiRequest) {

		AuditRolegroupIncludeRoleGrantOperateLogResponseData configQueryResponse = new AuditRolegroupIncludeRoleGrantOperateLogResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

	/**
	 * Overwrites the earlier results each time it is called. Example: 9 records, page size 4 and
	 * the third page give currentItemCount 1, pageCount 3 and recordCount 9.
	 */
	public AuditRolegroupIncludeRoleGrantOperateLogResponseData build(Page<AuditRolegroupIncludeRoleGrantOperateLog> page) {
		this.currentItemCount = page.getNumberOfElements();
		this.pageCount = page.getTotalPages();
		this.recordCount = page.getTotalElements();

		this.items = page.getContent();

		return this;
	}

	public boolean isLoadAll() {
		return loadAll;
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

	/**
	 * Counts only the items on this page, while recordCount holds the total across all pages.
	 */
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AuditRolegroupIncludeRoleGrantOperateLog> getItems() {
		return items;
	}

	public void setItems(List<AuditRolegroupIncludeRoleGrantOperateLog> items) {
		this.items = items;
	}

}
