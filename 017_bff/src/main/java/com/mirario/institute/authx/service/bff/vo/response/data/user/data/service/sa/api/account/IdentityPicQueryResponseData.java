/*
 * Carries one page of identity picture query results. Outside code creates it either through the
 * five-argument constructor, which records the query's load-all flag, page index, page size,
 * filter map and ordering, or through build, which copies the counts and content from a Spring
 * Data Page. The private no-argument constructor means an empty instance can be obtained only
 * through build. All remaining fields are filled through setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.IdentityPic;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * Silences every kind of compiler warning for the class, not just one category.
 */
@SuppressWarnings("all")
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

	private IdentityPicQueryResponseData() {}

	public IdentityPicQueryResponseData(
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

	/**
	 * Fills only the result side: load-all stays false, page index and page size stay zero, and
	 * the filter and ordering stay null, so a caller that needs those must set them afterwards.
	 * For a page of size 10 at zero-based index 2 over 25 records, the current item count becomes
	 * 5, the page count 3 and the record count 25.
	 */
	public static IdentityPicQueryResponseData build(Page<IdentityPic> page) {
		IdentityPicQueryResponseData queryResponse = new IdentityPicQueryResponseData();
		queryResponse.setCurrentItemCount(page.getNumberOfElements());
		queryResponse.setPageCount(page.getTotalPages());
		queryResponse.setRecordCount(page.getTotalElements());
		// The Page's content list is stored as returned, without copying.
		queryResponse.setItems(page.getContent());
		return queryResponse;
	}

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
