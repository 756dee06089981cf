/*
 * Request for role group counts across a list of group ids, together with the operating account,
 * with Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatGrantedGroupRolegroupCountGetRequest implements IApiRequest {

	private static final long serialVersionUID = 654034571944043482L;

	/**
	 * The list starts as null until a caller sets it.
	 */
	private List<String> groupIds;

	private String operateAccount;
}
