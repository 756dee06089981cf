/*
 * Carries one page of Application query results together with the paging and filter inputs that
 * produced it. The static build creates an instance from a Spring Data Page and fills only the
 * result side: item count, page count, record count and items. Calling of on that instance then
 * copies page index, page size, filter map and ordering from the request and returns the same
 * object, so the two calls chain. The public constructor does the reverse and sets only the
 * inputs, leaving the counts at 0 and items null until the setters run.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.ApplicationQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ApplicationQueryResponseData implements IApiQueryResponseData<Application> {

	private static final long serialVersionUID = 3188467441502226095L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<Application> items;

	/**
	 * Kept private so that an instance without inputs can only come from build, which sets the
	 * result fields at once.
	 */
	private ApplicationQueryResponseData() {
	}

	public ApplicationQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean,
			Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Example: 45 matching records with page size 20 give getTotalPages 3, and on the last page
	 * getNumberOfElements 5, so currentItemCount is 5 while recordCount stays 45. The input fields
	 * remain 0 or null here until of is called.
	 */
	public static ApplicationQueryResponseData build(Page<Application> page) {
		ApplicationQueryResponseData applicationQueryResponseData = new ApplicationQueryResponseData();
		applicationQueryResponseData.setCurrentItemCount(page.getNumberOfElements());
		applicationQueryResponseData.setPageCount(page.getTotalPages());
		applicationQueryResponseData.setRecordCount(page.getTotalElements());
		applicationQueryResponseData.setItems(page.getContent());
		return applicationQueryResponseData;
	}

	/**
	 * Mutates this instance rather than building a new one, so any earlier input values are
	 * overwritten by the request's values.
	 */
	public ApplicationQueryResponseData of(ApplicationQueryRequest applicationQueryRequest) {
		this.pageIndex = applicationQueryRequest.getPageIndex();
		this.pageSize = applicationQueryRequest.getPageSize();
		this.mapBean = applicationQueryRequest.getMapBean();
		this.orderBy = applicationQueryRequest.getOrderBy();
		return this;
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

	public List<Application> getItems() {
		return items;
	}

	public void setItems(List<Application> items) {
		this.items = items;
	}

}
