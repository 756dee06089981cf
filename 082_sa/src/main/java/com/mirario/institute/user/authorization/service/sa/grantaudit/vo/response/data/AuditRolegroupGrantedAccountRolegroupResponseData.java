/*
 * Holds one page of AuditRolegroupGrantedAccountRolegroup records for the API response, together
 * with the request's paging and filtering choices. A PageApiRequest comes in through of(), which
 * fixes loadAll, pageIndex, pageSize, mapBean and orderBy. The Spring Data Page from the query
 * then comes in through build(), which sets the totals and the list. The object is complete only
 * after both calls, made in that order.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupGrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	账号角色组被授权审计表响应体对象
 *
 */
public class AuditRolegroupGrantedAccountRolegroupResponseData implements IApiResponseData {
	private static final long serialVersionUID = 7382751748005466039L;

	/**
	 * These are read-only after construction, since none of these five has a setter.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	/**
	 * These stay at zero until build() or a setter assigns them, and items starts as null.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuditRolegroupGrantedAccountRolegroup> items;

	/**
	 * The constructor is private, and of() is the entry point.
	 */
	private AuditRolegroupGrantedAccountRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditRolegroupGrantedAccountRolegroupResponseData of(PageApiRequest pageApiRequest) {

		AuditRolegroupGrantedAccountRolegroupResponseData configQueryResponse = new AuditRolegroupGrantedAccountRolegroupResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

	/**
	 * Changes and returns the same instance rather than creating a new one. Example: 101 records,
	 * page size 20 and the sixth page give currentItemCount 1, pageCount 6 and recordCount 101.
	 */
	public AuditRolegroupGrantedAccountRolegroupResponseData build(Page<AuditRolegroupGrantedAccountRolegroup> page) {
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

	public List<AuditRolegroupGrantedAccountRolegroup> getItems() {
		return items;
	}

	/**
	 * Replaces the item list only, and currentItemCount keeps whatever value it had.
	 */
	public void setItems(List<AuditRolegroupGrantedAccountRolegroup> items) {
		this.items = items;
	}

}
