/*
 * Carries the filters and sort order for an unpaged list of applications.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.request;

import com.mirario.institute.common.vo.request.IApiListRequest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * List query of applications in the biz admin API.
 */
@Getter
@Setter
public class BizAdminApplicationListRequest implements IApiListRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Both maps start empty, so an omitted filter or sort arrives as an empty map, not null.
	 */
	private Map<String, Object> mapBean = new HashMap<>();

	private Map<String, String> orderBy = new HashMap<>();

}
