/*
 * Export query over group data with Lombok accessors: a filter map, a loadAll flag, the operating
 * account and an orderBy map.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupModelsExportQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 869517834355400139L;

	/**
	 * Unlike the paged queries, it has no page index or size; both maps read as null until set.
	 */
	private Map<String, Object> mapBean;

	private boolean loadAll;

	private String operateAccount;

	private Map<String, String> orderBy;
}
