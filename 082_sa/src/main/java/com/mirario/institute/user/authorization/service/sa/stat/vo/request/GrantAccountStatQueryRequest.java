/*
 * Request of an account grant statistics page with Lombok accessors. pageSize defaults to 20 and
 * pageIndex to 0, and both maps start empty rather than null, so a request that omits them still
 * carries usable maps.
 */
package com.mirario.institute.user.authorization.service.sa.stat.vo.request;

import com.mirario.institute.common.vo.request.IApiQueryRequest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Page query of the account grant statistics.
 */
@Getter
@Setter
public class GrantAccountStatQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize = 20;

	private Map<String, Object> mapBean = new HashMap<>();

	private Map<String, String> orderBy = new HashMap<>();

}
