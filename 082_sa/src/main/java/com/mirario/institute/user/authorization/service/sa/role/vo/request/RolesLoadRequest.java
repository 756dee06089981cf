package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of the roles list: comma-separated ids and a keyword.
 */
@Getter
@Setter
public class RolesLoadRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String applicationIds;

	private String systemIds;

	private String roleIds;

	private String roleKey;

}
