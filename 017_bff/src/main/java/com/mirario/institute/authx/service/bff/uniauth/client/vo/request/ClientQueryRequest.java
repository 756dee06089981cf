/*
 * Request body for a paged client search: the page index, the page size and a map of query
 * conditions.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 572584560433412907L;

	private int pageIndex;

	private int pageSize;

	/**
	 * Maps a condition name to its value; the values are untyped objects.
	 */
	private Map<String, Object> mapBean;
}
