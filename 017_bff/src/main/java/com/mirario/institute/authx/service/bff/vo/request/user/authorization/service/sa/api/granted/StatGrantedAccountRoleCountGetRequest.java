/*
 * Request for role counts across a list of account ids, together with the operating account, with
 * Lombok-generated getters and setters.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatGrantedAccountRoleCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 900028731231293530L;

	/**
	 * The list is null until set, and duplicates are kept as given.
	 */
	private List<String> accountIds;

	private String operateAccount;
}
