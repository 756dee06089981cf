/*
 * Create request with no fields of its own, so its Lombok annotations generate nothing; only the
 * serialVersionUID is declared.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupCreateRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 468127494180314223L;
}
