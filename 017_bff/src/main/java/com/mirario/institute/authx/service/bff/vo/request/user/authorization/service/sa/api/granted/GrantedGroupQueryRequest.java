/*
 * Paged group query: a filter map, a loadAll flag, page index and size, and an orderBy map, with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 1088682742694631971L;

	private Map<String, Object> mapBean;

	private boolean loadAll;

	/**
	 * Primitive ints, so an index or size that is not set reads as 0.
	 */
	private int pageIndex;

	private int pageSize;

	private Map<String, String> orderBy;
}
