/*
 * Wraps a page of AuditRoleGrantedAccountRole records for an API reply, together with the paging,
 * filter and sort settings that produced it. Use takes two steps: of() snapshots the
 * PageApiRequest fields, then build() takes the Spring Data Page from the query and records its
 * counts and content. If build() is skipped, items stays null and every count stays at zero.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * @description 	账号角色被授权审计表响应体对象
 *
 */
public class AuditRoleGrantedAccountRoleResponseData implements IApiResponseData {
    private static final long serialVersionUID = 7222167689419440303L;

    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * build() fills these result fields from the page, and the setters below can replace them
     * afterwards.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditRoleGrantedAccountRole> items;

    /**
     * The constructor is private, so instances come only from of(), which passes the request
     * values in unchanged.
     */
    private AuditRoleGrantedAccountRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy){
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
    }

	public static AuditRoleGrantedAccountRoleResponseData of(PageApiRequest pageApiRequest) {

		AuditRoleGrantedAccountRoleResponseData configQueryResponse = new AuditRoleGrantedAccountRoleResponseData(
				pageApiRequest.isLoadAll(),
				pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(),
				pageApiRequest.getMapBean(),
				pageApiRequest.getOrderBy()
		);

		return configQueryResponse;
	}

    /**
     * Reads three totals and the content list from the page and returns this for chaining.
     * Example: 40 records in total, page size 15 and the first page requested give
     * currentItemCount 15, pageCount 3 and recordCount 40. An empty result gives 0, 0 and 0.
     */
    public AuditRoleGrantedAccountRoleResponseData build(Page<AuditRoleGrantedAccountRole> page) {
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

	public List<AuditRoleGrantedAccountRole> getItems() {
		return items;
	}

	public void setItems(List<AuditRoleGrantedAccountRole> items) {
		this.items = items;
	}
}
