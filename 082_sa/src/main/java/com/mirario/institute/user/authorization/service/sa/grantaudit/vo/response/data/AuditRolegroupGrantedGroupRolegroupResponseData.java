/*
 * Builds the API response for a paged query over AuditRolegroupGrantedGroupRolegroup records. of()
 * captures the request side from a PageApiRequest: loadAll, pageIndex, pageSize, the mapBean
 * filter map and the orderBy sort map. build() takes the result side from a Spring Data Page: the
 * current item count, page count, record count and items. Call of() first, then build(). The
 * result side stays at zero and null until build() runs.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupGrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	用户组角色组被授权审计表响应体对象
 *
 */
public class AuditRolegroupGrantedGroupRolegroupResponseData implements IApiResponseData {
    private static final long serialVersionUID = 598482058484693803L;

    /**
     * These are fixed at construction and exposed through getters only.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditRolegroupGrantedGroupRolegroup> items;

    /**
     * Assigns the request values directly, and only of() can call it.
     */
    private AuditRolegroupGrantedGroupRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
    }

	public static AuditRolegroupGrantedGroupRolegroupResponseData of(PageApiRequest pageApiRequest) {

		AuditRolegroupGrantedGroupRolegroupResponseData configQueryResponse = new AuditRolegroupGrantedGroupRolegroupResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

    /**
     * Returns this, so of(request).build(page) yields a finished object in one expression.
     * Example: 50 records, page size 25 and the first page give currentItemCount 25, pageCount 2
     * and recordCount 50.
     */
    public AuditRolegroupGrantedGroupRolegroupResponseData build(Page<AuditRolegroupGrantedGroupRolegroup> page) {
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

	/**
	 * The setters let a caller overwrite any value that build() produced, and nothing here keeps
	 * those values consistent with one another.
	 */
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

	public List<AuditRolegroupGrantedGroupRolegroup> getItems() {
		return items;
	}

	public void setItems(List<AuditRolegroupGrantedGroupRolegroup> items) {
		this.items = items;
	}
    
}
