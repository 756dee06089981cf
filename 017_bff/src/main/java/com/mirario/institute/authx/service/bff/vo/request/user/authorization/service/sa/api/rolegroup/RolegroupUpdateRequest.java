/*
 * Update request holding only an id, with a Lombok getter and setter; the id is null until set.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 420580317167916111L;

	private String id;
}
