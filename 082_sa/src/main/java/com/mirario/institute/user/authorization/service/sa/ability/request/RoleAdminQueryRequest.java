package com.mirario.institute.user.authorization.service.sa.ability.request;

import com.mirario.institute.common.vo.request.IApiQueryRequest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Paging of the roles of an application in the ability admin API.
 */
@Getter
@Setter
public class RoleAdminQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize = 20;

	private Map<String, Object> mapBean = new HashMap<>();

	private Map<String, String> orderBy = new HashMap<>();

}
