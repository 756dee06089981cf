/*
 * Selects the roles or role groups whose granted accounts are listed, with paging and a free-form
 * filter map.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles or role groups whose granted accounts are listed.
 */
@Getter
@Setter
public class GrantedRoleAccountsGetRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	/**
	 * Twenty rows unless the client sends another size.
	 */
	private int pageSize = 20;

	/**
	 * Starts as an empty, mutable HashMap, so filters can be added without a null check. Whoever
	 * reads the map decides which keys count.
	 */
	private Map<String, Object> mapBean = new HashMap<>();

	private List<String> roleIds;

	private List<String> rolegroupIds;

}
