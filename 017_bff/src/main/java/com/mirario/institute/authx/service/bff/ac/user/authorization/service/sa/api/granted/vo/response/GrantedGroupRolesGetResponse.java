/*
 * Specializes DefaultApiResponse so its payload is GrantedGroupRolesGetResponseData. The data
 * constructor simply forwards that payload to the superclass.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedGroupRolesGetResponseData;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;

public class GrantedGroupRolesGetResponse extends DefaultApiResponse<GrantedGroupRolesGetResponseData>{
	private static final long serialVersionUID = 7391547211418703247L;
public GrantedGroupRolesGetResponse(GrantedGroupRolesGetResponseData data){
  super(data);
}
/**
 * Leaves the payload at whatever DefaultApiResponse's own no-argument constructor gives it.
 */
public GrantedGroupRolesGetResponse(){
}

}
