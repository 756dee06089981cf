/*
 * Response body that holds one page of AuditRoleGrantedGroupRole rows plus the request's paging
 * settings, filter map and sort map. It is built in order: of() takes the request settings, then
 * build() takes the query's Spring Data Page. Before build() the item list is null and the counts
 * are zero.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleGrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	用户组角色被授权审计表响应体对象
 *
 */
public class AuditRoleGrantedGroupRoleResponseData implements IApiResponseData {
    private static final long serialVersionUID = 550736304356806831L;

    /**
     * These are copied from the request at creation and have no setters, so this class's methods
     * cannot change them afterwards.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * recordCount is a long because Spring Data reports the total element count as a long, while
     * the two int counts come from int getters.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditRoleGrantedGroupRole> items;

    private AuditRoleGrantedGroupRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
    }

	/**
	 * Creates the object from the request and stores the maps as the request getters returned
	 * them, without copying them.
	 */
	public static AuditRoleGrantedGroupRoleResponseData of(PageApiRequest pageApiRequest) {

		AuditRoleGrantedGroupRoleResponseData configQueryResponse = new AuditRoleGrantedGroupRoleResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

    /**
     * Each call replaces all four result fields and returns the same instance. Example: 7 records,
     * page size 5 and the second page give currentItemCount 2, pageCount 2 and recordCount 7.
     */
    public AuditRoleGrantedGroupRoleResponseData build(Page<AuditRoleGrantedGroupRole> page) {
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

	public List<AuditRoleGrantedGroupRole> getItems() {
		return items;
	}

	public void setItems(List<AuditRoleGrantedGroupRole> items) {
		this.items = items;
	}
    
}
