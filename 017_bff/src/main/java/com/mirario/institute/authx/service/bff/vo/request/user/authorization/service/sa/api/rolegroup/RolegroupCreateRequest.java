/*
 * Create request that takes all its fields from Rolegroup and adds only its own serialVersionUID,
 * so it declares no fields for Lombok to cover.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupCreateRequest extends Rolegroup implements IApiCreateRequest {

	private static final long serialVersionUID = 964916440528990350L;
}
