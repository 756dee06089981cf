/*
 * Builds the paged response for grant operation details in two steps. First, of copies the paging,
 * filter and sort settings from a PageApiRequest; then build fills the result counts and rows from
 * a Spring Data Page. If build is never called, items stays null and the counts stay zero. The
 * result fields also have setters, so their values can be changed after build.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GrantStatsGrantOperateDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1972298369030304722L;
	
	
	//loadAll=false时, 分页加载
	private boolean loadAll;
	
	//当前页码
	private int pageIndex;
	
	//当前页面大小
	private int pageSize;
	
	//查询参数.
	private Map<String, Object> mapBean;
	
	//排序参数
	private Map<String, String> orderBy;
	
	//结果参数.
	private int pageCount;
	
	/**
	 * Total rows matching the query across all pages, taken from Page.getTotalElements.
	 */
	private long recordCount;
	
	private int currentItemCount;
	
	private List<Map> items;

	/**
	 * Private, so instances come only through of. The maps are stored as given, not copied.
	 */
	private GrantStatsGrantOperateDetailsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	public static GrantStatsGrantOperateDetailsResponseData of(PageApiRequest pageApiRequest) {
		GrantStatsGrantOperateDetailsResponseData configQueryResponse = new GrantStatsGrantOperateDetailsResponseData(pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(), pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		
		return configQueryResponse;
	}
	
	/**
	 * For a page of 20 holding rows 41 to 45 of 45 matches, currentItemCount is 5, pageCount 3 and
	 * recordCount 45. Returns this so it can be chained after of.
	 */
	public GrantStatsGrantOperateDetailsResponseData build(Page<Map> page){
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

	public List<Map> getItems() {
		return items;
	}

	public void setItems(List<Map> items) {
		this.items = items;
	}
	
}
