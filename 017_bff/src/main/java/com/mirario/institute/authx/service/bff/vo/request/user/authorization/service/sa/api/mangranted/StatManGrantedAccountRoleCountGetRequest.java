/*
 * Request for role counts across a list of account ids, together with the operating account, with
 * Lombok-generated getters and setters.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatManGrantedAccountRoleCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 473608420477026931L;

	/**
	 * The list starts as null until a caller sets it.
	 */
	private List<String> accountIds;

	private String operateAccount;
}
