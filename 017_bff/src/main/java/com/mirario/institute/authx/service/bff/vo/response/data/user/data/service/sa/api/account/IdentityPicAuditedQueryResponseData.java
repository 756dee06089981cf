/*
 * Carries a page of already audited identity pictures together with the query that selected them.
 * The five-argument constructor captures the load-all flag, page index, page size, filter map and
 * ordering, while the result counts and items start at zero or null and are set afterwards. With
 * the no-argument constructor every field stays at its default until a setter runs, so the query
 * side must also be set explicitly.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.IdentityPic;

import java.util.List;
import java.util.Map;

public class IdentityPicAuditedQueryResponseData implements IApiQueryResponseData<IdentityPic> {
	private static final long serialVersionUID = 3188467441502226095L;

	/**
	 * Defaults to false; this class only stores the flag and never lets it affect the page index
	 * or page size.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<IdentityPic> items;

	/**
	 * Keeps the caller's filter and ordering maps by reference instead of copying them, so later
	 * changes to those maps are visible here.
	 */
	public IdentityPicAuditedQueryResponseData(
			boolean loadAll,
			int pageIndex,
			int pageSize,
			Map<String, Object> mapBean,
			Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public IdentityPicAuditedQueryResponseData() {}

	public boolean isLoadAll() {
		return loadAll;
	}
	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}
	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}
	@Override
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	@Override
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}
	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}
	@Override
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}
	@Override
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<IdentityPic> getItems() {
		return items;
	}
	@Override
	public void setItems(List<IdentityPic> items) {
		this.items = items;
	}
}
