/*
 * Carries ungranted role details for the client: the paging, filter and sort settings copied from
 * a PageApiRequest, plus the rows handed to build. Because build takes a List instead of a Page,
 * only the item count is derived and both totals are reset to zero. Call of first, then build, and
 * use the setters if the totals are known elsewhere.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

public class GrantStatsUnGrantedRoleDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -379001696849841631L;
	
	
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
	
	private long recordCount;
	
	/**
	 * Equals the size of the list passed to build.
	 */
	private int currentItemCount;
	
	/**
	 * Whatever list build received; null until build runs.
	 */
	private List<Map> items;

	/**
	 * Only reachable through of, which supplies every argument from the request.
	 */
	private GrantStatsUnGrantedRoleDetailsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	public static GrantStatsUnGrantedRoleDetailsResponseData of(PageApiRequest pageApiRequest) {
		GrantStatsUnGrantedRoleDetailsResponseData configQueryResponse = new GrantStatsUnGrantedRoleDetailsResponseData(pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(),
				pageApiRequest.getPageSize(), pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		
		return configQueryResponse;
	}
	
	/**
	 * Calling build again replaces the rows and recounts them, for example from 3 to 0 with an
	 * empty list, and again sets both totals to 0.
	 */
	public GrantStatsUnGrantedRoleDetailsResponseData build(List<Map> items){
		this.currentItemCount = items.size();
		this.pageCount = 0;
		this.recordCount = 0;
		this.items = items;
		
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
