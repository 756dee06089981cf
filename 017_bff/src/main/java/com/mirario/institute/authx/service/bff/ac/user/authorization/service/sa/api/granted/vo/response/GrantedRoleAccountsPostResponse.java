/*
 * Types the DefaultApiResponse envelope with GrantedRoleAccountsPostResponseData, so callers get
 * that payload type without casting.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedRoleAccountsPostResponseData;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;

public class GrantedRoleAccountsPostResponse extends DefaultApiResponse<GrantedRoleAccountsPostResponseData>{

	/**
	 * Serialization compares this value with a stored instance of this class, so changing it makes
	 * earlier forms unreadable.
	 */
	private static final long serialVersionUID = 1011509024846943024L;

public GrantedRoleAccountsPostResponse(GrantedRoleAccountsPostResponseData data){
  super(data);
}
public GrantedRoleAccountsPostResponse(){
}

}
