/*
 * Builds a paged query response for granted groups. of() yields an empty instance, and
 * wrapperGrantedGroupPage then copies into it the caller's page index, page size and filter map,
 * plus the totals and content of a Spring Data Page, and returns the same instance for chaining.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroup;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.domain.Page;

/**
 * A page of GrantedGroups with the query that asked for it.
 */
@Getter
@Setter
public class GrantedGroupQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 29511088427942709L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<GrantedGroup> items;

	public static GrantedGroupQueryResponseData of() {
		return new GrantedGroupQueryResponseData();
	}

	public GrantedGroupQueryResponseData wrapperGrantedGroupPage(Page<GrantedGroup> page, Map<String, Object> mapBean, Integer pageIndex,
			Integer pageSize) {
		// Passing the Integer arguments to int setters unboxes them, so a null pageIndex or
		// pageSize throws NullPointerException before any Page value is read.
		this.setPageIndex(pageIndex);
		this.setPageSize(pageSize);
		this.setMapBean(mapBean);
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setItems(page.getContent());
		return this;
	}
}
