/*
 * Update request holding only an id, with a Lombok getter and setter; the id is null until set.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 1108099939061720479L;

	private String id;
}
