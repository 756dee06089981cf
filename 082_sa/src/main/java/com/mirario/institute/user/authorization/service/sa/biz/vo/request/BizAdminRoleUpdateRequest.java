/*
 * Fields of a role to change; enabled is a Boolean, so it can stay null, unlike a primitive that
 * would default to false.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Role updated in the biz admin API.
 */
@Getter
@Setter
public class BizAdminRoleUpdateRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String description;

	private Boolean enabled;

}
