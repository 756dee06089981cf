/*
 * Answers a paged client search. The response echoes the request's page index, page size and
 * conditions, then takes the totals and items from a Spring Data Page. Build it in two steps: of
 * sets the echoed values, then build copies the page.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.domain.Page;

/**
 * A page of clients with the paging and conditions of the query.
 */
@Getter
@Setter
public class ClientQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 264778641933106484L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<Client> items;

	public static ClientQueryResponseData of(int pageIndex, int pageSize, Map<String, Object> mapBean) {
		ClientQueryResponseData data = new ClientQueryResponseData();
		data.setPageIndex(pageIndex);
		data.setPageSize(pageSize);
		data.setMapBean(mapBean);
		return data;
	}

	/**
	 * Page and record counts are totals over all matches, while currentItemCount counts only this
	 * page's items. For example, 23 records at page size 10 give pageCount 3, recordCount 23, and
	 * 3 items on the last page.
	 */
	public ClientQueryResponseData build(Page<Client> page) {
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setItems(page.getContent());
		return this;
	}
}
