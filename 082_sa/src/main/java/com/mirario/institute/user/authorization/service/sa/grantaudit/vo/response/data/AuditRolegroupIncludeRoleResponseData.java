/*
 * Response payload for one page of role-group and role inclusions. of() echoes the request's
 * paging, filters and sort, and build() then has to be called with the query's page to fill the
 * counts and items; it returns the same instance so the calls can be chained.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupIncludeRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.springframework.data.domain.Page;

/**
 * 角色组包含的角色查询业务响应数据对象。
 */
@Getter
public class AuditRolegroupIncludeRoleResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuditRolegroupIncludeRole> items;

	/**
	 * mapBean and orderBy keep references to the request's own maps; they are not copies.
	 */
	private AuditRolegroupIncludeRoleResponseData(PageApiRequest request) {
		this.loadAll = request.isLoadAll();
		this.pageIndex = request.getPageIndex();
		this.pageSize = request.getPageSize();
		this.mapBean = request.getMapBean();
		this.orderBy = request.getOrderBy();
	}

	public static AuditRolegroupIncludeRoleResponseData of(PageApiRequest request) {
		return new AuditRolegroupIncludeRoleResponseData(request);
	}

	/**
	 * Until this runs, the counts are 0 and items is null. For example, the last page of 45
	 * records at 20 per page gives currentItemCount 5, pageCount 3 and recordCount 45.
	 */
	public AuditRolegroupIncludeRoleResponseData build(Page<AuditRolegroupIncludeRole> page) {
		this.currentItemCount = page.getNumberOfElements();
		this.pageCount = page.getTotalPages();
		this.recordCount = page.getTotalElements();
		this.items = page.getContent();
		return this;
	}

}
