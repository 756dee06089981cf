/*
 * Request for role group counts across a list of account ids, together with the operating account,
 * with Lombok accessors.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatGrantedAccountRolegroupCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 28304409923529257L;

	/**
	 * No default is given, so the list is null until set.
	 */
	private List<String> accountIds;

	private String operateAccount;
}
