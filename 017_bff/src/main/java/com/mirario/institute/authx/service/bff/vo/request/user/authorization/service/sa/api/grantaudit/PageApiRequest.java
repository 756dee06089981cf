/*
 * Paged query with Lombok accessors: a loadAll flag, a filter map, page index and size, and an
 * orderBy map of string to string.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageApiRequest implements IApiRequest {

	private static final long serialVersionUID = 966061240522949274L;

	private boolean loadAll;

	private Map<String, Object> mapBean;

	/**
	 * Primitive ints, so the index and size read as 0 when they are not set; both maps read as
	 * null.
	 */
	private int pageIndex;

	private int pageSize;

	private Map<String, String> orderBy;
}
