/*
 * Response payload that takes every field from RolegroupRoleRemoveModel and adds none, so it can
 * be returned wherever an IApiResponseData is expected.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupRoleRemoveModel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupRemoveResponseData extends RolegroupRoleRemoveModel implements IApiResponseData {

	private static final long serialVersionUID = 228357638340222768L;
}
