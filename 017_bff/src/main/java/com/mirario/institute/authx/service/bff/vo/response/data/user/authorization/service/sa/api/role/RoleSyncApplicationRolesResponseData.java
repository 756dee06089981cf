/*
 * Response type for syncing application roles that declares no instance fields, so Lombok
 * generates no accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleSyncApplicationRolesResponseData implements IApiResponseData {

	private static final long serialVersionUID = 257699413970896419L;
}
