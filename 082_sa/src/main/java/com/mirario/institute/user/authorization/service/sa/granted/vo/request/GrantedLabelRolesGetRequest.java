/*
 * Carries the ids of the labels whose granted roles are listed, with paging options.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Labels whose granted roles are listed.
 */
@Getter
@Setter
public class GrantedLabelRolesGetRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	/**
	 * Twenty rows unless the client sends another size; pageIndex starts at 0 and loadAll at
	 * false.
	 */
	private int pageSize = 20;

	private List<String> labelIds;

}
