/*
 * Request for account counts across a list of role ids, together with the operating account, with
 * Lombok-generated getters and setters.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatGrantedRoleAccountCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 198135380977971557L;

	/**
	 * The list starts as null until a caller sets it.
	 */
	private List<String> roleIds;

	private String operateAccount;
}
