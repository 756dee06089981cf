/*
 * Bound from the query string by the audit endpoints. Values that are not sent default to loadAll
 * false, pageIndex 0, pageSize 20, and empty filter and sort maps rather than null.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request;


import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Page query of the grant audit views.
 */
@Getter
@Setter
public class PageApiRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize = 20;

	private Map<String, Object> mapBean = new HashMap<>();

	private Map<String, String> orderBy = new HashMap<>();

}
