/*
 * Carries one page of AuditRoleBelongRolegroup records back to the client and echoes the paging
 * and filter settings of the request. of() copies loadAll, pageIndex, pageSize, mapBean and
 * orderBy from a PageApiRequest. build() then fills the totals and items from the Spring Data Page
 * that the query returned. Until build() runs, the three counts read zero and items is null.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleBelongRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	属于所属角色组审计表响应体对象
 *
 */
public class AuditRoleBelongRolegroupResponseData implements IApiResponseData {
    private static final long serialVersionUID = 983860000727093904L;

    /**
     * These five are set only by the private constructor and have no setters, so they keep the
     * values the request held when of() ran.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditRoleBelongRolegroup> items;

    private AuditRoleBelongRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
    }

	/**
	 * This is the only way to create an instance. The two maps are kept as the request getters
	 * return them, and no copy is made here.
	 */
	public static AuditRoleBelongRolegroupResponseData of(PageApiRequest pageApiRequest) {

		AuditRoleBelongRolegroupResponseData configQueryResponse = new AuditRoleBelongRolegroupResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

    /**
     * Returns this same object so the call chains after of(), and a second call overwrites the
     * first. Example: 23 matching records, page size 10 and the last page requested give
     * currentItemCount 3, pageCount 3 and recordCount 23.
     */
    public AuditRoleBelongRolegroupResponseData build(Page<AuditRoleBelongRolegroup> page) {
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

	public List<AuditRoleBelongRolegroup> getItems() {
		return items;
	}

	public void setItems(List<AuditRoleBelongRolegroup> items) {
		this.items = items;
	}
}
