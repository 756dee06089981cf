package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

/**
 * Holds one page of abnormal authentication log results grouped by type for a graph, along with
 * the paging and filter inputs. Unlike its sibling classes, every field here, including the
 * inputs, has a plain getter and setter, and there is no constructor or of method, so callers must
 * fill in each value by hand. No field is derived from another.
 */
public class AbnormalAuthnLogGraphTypeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1040805991699680824L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Raw Map elements put no shape on each row's keys or value types, so readers have to cast the
	 * values themselves.
	 */
	private List<Map> items;
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}
	
	public Map<String, Object> getMapBean() {
		return mapBean;
	}
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
	
	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}
	
	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}
	
	public int getCurrentItemCount() {
		return currentItemCount;
	}
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}
	
	public List<Map> getItems() {
		return items;
	}
	public void setItems(final List<Map> items) {
		this.items = items;
	}
}
