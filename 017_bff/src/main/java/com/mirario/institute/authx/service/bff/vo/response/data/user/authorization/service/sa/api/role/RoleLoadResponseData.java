/*
 * Load response that extends the Role entity, so it holds Role's inherited properties and is typed
 * by the load marker interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleLoadResponseData extends Role implements IApiLoadResponseData {

	private static final long serialVersionUID = 874136601422969832L;
}
