/*
 * One page of role models plus the query that asked for it, filled in two steps. of copies the
 * paging, filter and sort settings from the request. build then adds the page's counts and items
 * and returns the same object, so the two calls chain.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminRoleQueryRequest;
import com.mirario.institute.user.authorization.service.sa.biz.model.RoleModel;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of the roles of an application, with the query that produced it.
 */
@Getter
@Setter
public class BizAdminRoleQueryResponseData implements IApiQueryResponseData<RoleModel> {

	private static final long serialVersionUID = 1L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<RoleModel> items;

	/**
	 * The setters assign mapBean and orderBy without copying them, so this object and the request
	 * share those two maps.
	 */
	public static BizAdminRoleQueryResponseData of(BizAdminRoleQueryRequest queryRequest) {
		BizAdminRoleQueryResponseData data = new BizAdminRoleQueryResponseData();
		data.setPageIndex(queryRequest.getPageIndex());
		data.setPageSize(queryRequest.getPageSize());
		data.setMapBean(queryRequest.getMapBean());
		data.setOrderBy(queryRequest.getOrderBy());
		return data;
	}

	/**
	 * The counts come from Spring's Page: with 45 matching roles and a page size of 20 there are 3
	 * pages, and the last one holds 5 items.
	 */
	public BizAdminRoleQueryResponseData build(Page<RoleModel> page) {
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setItems(page.getContent());
		return this;
	}

}
