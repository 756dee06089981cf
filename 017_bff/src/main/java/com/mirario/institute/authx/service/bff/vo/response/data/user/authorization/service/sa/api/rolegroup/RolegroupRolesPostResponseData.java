/*
 * Exposes RolegroupRoleDetail as an IApiResponseData without declaring fields of its own, so the
 * data it carries is exactly the parent's fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupRoleDetail;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupRolesPostResponseData extends RolegroupRoleDetail implements IApiResponseData {

	private static final long serialVersionUID = 666001502962740945L;
}
