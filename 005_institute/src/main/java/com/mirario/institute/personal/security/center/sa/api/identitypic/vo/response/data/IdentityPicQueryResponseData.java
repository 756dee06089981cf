/*
 * Builds one page of identity picture results in two steps. build copies the counts and items from
 * a Spring Data Page. of then copies the request's paging and filters onto the same object and
 * returns it, so the calls chain as build(page).of(request). Until of is called, the echoed fields
 * keep their defaults.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.vo.request.IApiQueryRequest;
import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import org.springframework.data.domain.Page;

/**
 * 证照列表的一页：分页结果，以及回显的查询条件
 */
@Getter
@Setter
public class IdentityPicQueryResponseData implements IApiQueryResponseData<IdentityPic> {

	private static final long serialVersionUID = 3188467441502226095L;

	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<IdentityPic> items;

	private IdentityPicQueryResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static IdentityPicQueryResponseData build(Page<IdentityPic> page) {
		IdentityPicQueryResponseData data = new IdentityPicQueryResponseData();
		// Rows on this page can be fewer than pageSize. For example, 45 matching rows at size 20
		// give pageCount 3, recordCount 45, and currentItemCount 20, 20, then 5.
		data.setCurrentItemCount(page.getNumberOfElements());
		data.setPageCount(page.getTotalPages());
		data.setRecordCount(page.getTotalElements());
		data.setItems(page.getContent());
		return data;
	}

	/**
	 * 回显查询条件
	 */
	public IdentityPicQueryResponseData of(IApiQueryRequest queryRequest) {
		this.setLoadAll(queryRequest.isLoadAll());
		this.setPageIndex(queryRequest.getPageIndex());
		this.setPageSize(queryRequest.getPageSize());
		this.setMapBean(queryRequest.getMapBean());
		this.setOrderBy(queryRequest.getOrderBy());
		return this;
	}
}
