/*
 * Collects one page of AuditGroupGrantedGroupRolegroup records with the settings that requested
 * it: whether to load all, page index, page size, a filter map and a sort map. Callers create one
 * with the public constructor and then call build with a Spring Data Page. build returns a new,
 * separate instance holding the page's totals and record list. Setters and getters are one-line
 * field accesses.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditGroupGrantedGroupRolegroup;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AuditGroupGrantedGroupRolegroupResponseData implements IApiResponseData {
	private static final long serialVersionUID = 575989770700719183L;
	/**
	 * Kept private so build can make a blank instance while outside code must supply the request
	 * settings.
	 */
	private AuditGroupGrantedGroupRolegroupResponseData(){

	}
	public AuditGroupGrantedGroupRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize,
													   Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	/**
	 * Takes numberOfElements, totalPages, totalElements and content from the page. With 100
	 * records at 25 per page, any page gives currentItemCount 25, pageCount 4 and recordCount 100.
	 * Only these four fields change on the returned instance.
	 */
	public AuditGroupGrantedGroupRolegroupResponseData build(Page<AuditGroupGrantedGroupRolegroup> page){
		AuditGroupGrantedGroupRolegroupResponseData data = new AuditGroupGrantedGroupRolegroupResponseData();
		data.setCurrentItemCount(page.getNumberOfElements());
		data.setPageCount(page.getTotalPages());
		data.setRecordCount(page.getTotalElements());
		data.setItems(page.getContent());
		return  data;
	}

	public void setLoadAll(final boolean loadAll){this.loadAll=loadAll;}
	public boolean isLoadAll(){
		return loadAll;
	}

	public void setPageIndex(final int pageIndex){this.pageIndex=pageIndex;}
	public int getPageIndex(){
		return pageIndex;
	}

	public void setPageSize(final int pageSize){this.pageSize=pageSize;}
	public int getPageSize(){
		return pageSize;
	}

	public void setMapBean(final Map<String, Object> mapBean){this.mapBean=mapBean;}
	public Map<String,Object> getMapBean(){
		return mapBean;
	}

	public void setOrderBy(final Map<String, String> orderBy){this.orderBy=orderBy;}
	public Map<String,String> getOrderBy(){
		return orderBy;
	}

	public int getPageCount(){
		return pageCount;
	}

	public void setPageCount(final int pageCount){
		this.pageCount=pageCount;
	}

	public long getRecordCount(){
		return recordCount;
	}

	public void setRecordCount(final long recordCount){this.recordCount=recordCount;}

	public int getCurrentItemCount(){
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount){this.currentItemCount=currentItemCount;}

	public List<AuditGroupGrantedGroupRolegroup> getItems(){
		return items;
	}

	public void setItems(final List<AuditGroupGrantedGroupRolegroup> items){this.items=items;}

	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Holds the page's content list after build, and is null before.
	 */
	private List<AuditGroupGrantedGroupRolegroup> items;
}
