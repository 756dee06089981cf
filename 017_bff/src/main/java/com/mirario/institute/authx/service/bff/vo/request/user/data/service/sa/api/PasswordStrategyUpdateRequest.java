/*
 * Update request holding only an id, with a Lombok getter and setter; the id is null until set.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PasswordStrategyUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 120840112727839258L;

	private String id;
}
