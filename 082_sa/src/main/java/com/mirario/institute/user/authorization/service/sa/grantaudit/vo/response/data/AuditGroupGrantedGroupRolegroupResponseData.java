/*
 * Packages the result of a paged lookup of group-to-role-group assignments for the API, combining
 * the originating request's settings with one page of AuditGroupGrantedGroupRolegroup records.
 * Instances come from of, which reads the load-all flag, page index, page size, filter map and
 * sort map from a PageApiRequest. The service then passes its Spring Data Page to build. build
 * sets the current item count, page total, record total and item list on this object and returns
 * it.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGroupGrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 组分配角色组查询业务响应数据对象。
 */
public class AuditGroupGrantedGroupRolegroupResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3407656790449824278L;
	
	/**
	 * Set once through the private constructor; no setters exist, so these keep the values read
	 * from the request given to of.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * Zero or null until build runs.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditGroupGrantedGroupRolegroup> items;

	private AuditGroupGrantedGroupRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditGroupGrantedGroupRolegroupResponseData of(PageApiRequest pageApiRequest) {
		
        AuditGroupGrantedGroupRolegroupResponseData configQueryResponse = new AuditGroupGrantedGroupRolegroupResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * Worked case: 7 records with page size 10 give one page, so currentItemCount is 7, pageCount
	 * is 1 and recordCount is 7; items is whatever getContent returns.
	 */
	public AuditGroupGrantedGroupRolegroupResponseData build(Page<AuditGroupGrantedGroupRolegroup> page) {
		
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

	public List<AuditGroupGrantedGroupRolegroup> getItems() {
		return items;
	}

	public void setItems(List<AuditGroupGrantedGroupRolegroup> items) {
		this.items = items;
	}
}
