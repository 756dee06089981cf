/*
 * Paged query whose defaults are set at construction: a page size of 20, page index 0, loadAll
 * false and two empty HashMaps.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantBatchQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 470281905357642794L;

	private boolean loadAll;

	private int pageIndex;

	/**
	 * With this default, a request that leaves the size out asks for 20 rows, not 0.
	 */
	private int pageSize = 20;

	/**
	 * Starting as an empty map, rather than null, lets callers put filters or order keys straight
	 * in without a null check.
	 */
	private Map<String, Object> mapBean = new HashMap<>();

	private Map<String, String> orderBy = new HashMap<>();
}
