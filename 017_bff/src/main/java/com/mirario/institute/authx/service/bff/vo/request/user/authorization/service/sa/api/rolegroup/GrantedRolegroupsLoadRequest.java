/*
 * Request with Lombok accessors: lists of role group ids, manGrantedIds and grantedIds, plus a
 * rolegroupKey string; each starts as null.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRolegroupsLoadRequest implements IApiRequest {

	private static final long serialVersionUID = 572315606608816727L;

	private List<String> rolegroupIds;

	private List<String> manGrantedIds;

	private List<String> grantedIds;

	private String rolegroupKey;
}
