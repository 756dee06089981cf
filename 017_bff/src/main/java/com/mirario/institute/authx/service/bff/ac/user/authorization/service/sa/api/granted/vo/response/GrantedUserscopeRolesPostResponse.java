/*
 * Fixes DefaultApiResponse's payload to GrantedUserscopeRolesPostResponseData. The constructor
 * that takes data passes it directly to the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedUserscopeRolesPostResponseData;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;

public class GrantedUserscopeRolesPostResponse extends DefaultApiResponse<GrantedUserscopeRolesPostResponseData>{
	private static final long serialVersionUID = 7391547211418703247L;
public GrantedUserscopeRolesPostResponse(GrantedUserscopeRolesPostResponseData data){
  super(data);
}
/**
 * Needed when an instance must be created before any payload exists, as reflective deserializers
 * do.
 */
public GrantedUserscopeRolesPostResponse(){
}

}
