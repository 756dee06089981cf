/*
 * Response payload for a page of AuditRoleOrRolegroupGrantOperateLog entries, a type imported from
 * the log model package rather than grantaudit.model. It echoes loadAll, pageIndex, pageSize, the
 * mapBean filter and the orderBy sort map from the request, then adds the totals and the items.
 * Callers create it with of() and complete it with build(). The fields that build() sets stay zero
 * or null until then.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.log.model.AuditRoleOrRolegroupGrantOperateLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	角色或角色组赋权表响应体对象
 *
 */
public class AuditRoleOrRolegroupGrantOperateLogResponseData implements IApiResponseData {
	private static final long serialVersionUID = -2752501108118562984L;

	/**
	 * These are request settings, and only the constructor assigns them.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	/**
	 * build() fills these, and the setters can override them later.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuditRoleOrRolegroupGrantOperateLog> items;

	private AuditRoleOrRolegroupGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Reads each setting from the request once, through its getters, and passes them to the
	 * private constructor.
	 */
	public static AuditRoleOrRolegroupGrantOperateLogResponseData of(PageApiRequest pageApiRequest) {

		AuditRoleOrRolegroupGrantOperateLogResponseData configQueryResponse = new AuditRoleOrRolegroupGrantOperateLogResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

	/**
	 * Takes numberOfElements, totalPages, totalElements and content from the page and returns
	 * this. Example: 12 records, page size 12 and the first page give currentItemCount 12,
	 * pageCount 1 and recordCount 12.
	 */
	public AuditRoleOrRolegroupGrantOperateLogResponseData build(Page<AuditRoleOrRolegroupGrantOperateLog> page) {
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

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AuditRoleOrRolegroupGrantOperateLog> getItems() {
		return items;
	}

	/**
	 * Sets items alone. currentItemCount is a separate field and is not changed here.
	 */
	public void setItems(List<AuditRoleOrRolegroupGrantOperateLog> items) {
		this.items = items;
	}

}
