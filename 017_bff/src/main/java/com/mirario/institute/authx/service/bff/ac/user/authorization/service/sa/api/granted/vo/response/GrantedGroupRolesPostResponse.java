/*
 * Binds DefaultApiResponse's generic payload to GrantedGroupRolesPostResponseData. The data
 * constructor forwards its argument unchanged to super.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedGroupRolesPostResponseData;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;

public class GrantedGroupRolesPostResponse extends DefaultApiResponse<GrantedGroupRolesPostResponseData>{
	private static final long serialVersionUID = 7391547211418703247L;
public GrantedGroupRolesPostResponse(GrantedGroupRolesPostResponseData data){
  super(data);
}
/**
 * Lets callers or reflective mappers build an instance without supplying a payload.
 */
public GrantedGroupRolesPostResponse(){
}

}
