/*
 * Sets the payload type of the shared DefaultApiResponse envelope to
 * GrantedAccountRolesPostResponseData, and adds no fields of its own.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedAccountRolesPostResponseData;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;

public class GrantedAccountRolesPostResponse extends DefaultApiResponse<GrantedAccountRolesPostResponseData>{
	private static final long serialVersionUID = 7391547211418703247L;
public GrantedAccountRolesPostResponse(GrantedAccountRolesPostResponseData data){
  super(data);
}
/**
 * The no-argument form lets reflective builders such as JSON deserializers create an instance
 * without a payload.
 */
public GrantedAccountRolesPostResponse(){
}

}
