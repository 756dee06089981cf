package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of the application roles list: comma-separated ids and a keyword.
 */
@Getter
@Setter
public class ApplicationRolesLoadRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String systemIds;

	private String roleIds;

	private String roleKey;

}
