/*
 * Returns the roles loaded for applications as a list of ApplicationRole objects in one field with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApplicationRolesLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 409829953930399911L;

	private List<ApplicationRole> applicationRoles;
}
