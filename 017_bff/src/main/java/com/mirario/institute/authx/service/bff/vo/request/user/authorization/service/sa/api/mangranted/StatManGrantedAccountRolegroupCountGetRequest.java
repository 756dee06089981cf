/*
 * Request for role group counts across a list of account ids, together with the operating account,
 * with Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatManGrantedAccountRolegroupCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 593803428099859023L;

	/**
	 * The list starts as null until a caller sets it.
	 */
	private List<String> accountIds;

	private String operateAccount;
}
