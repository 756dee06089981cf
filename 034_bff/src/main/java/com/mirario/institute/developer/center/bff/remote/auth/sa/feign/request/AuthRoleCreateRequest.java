/*
 * Create-request body for an auth role; it adds no fields and only joins AuthRole's fields to the
 * create-request interface.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthRole;

public class AuthRoleCreateRequest extends AuthRole implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;


}
