/*
 * Request body for a replace call that carries a single granted-account entity through plain
 * accessors. It applies no checks, so a null account is passed on as is.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.request;

import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;

public class ManGrantedAccountReplaceRequest implements IApiCreateRequest {

	private static final long serialVersionUID = -8971414425402483192L;

	private ManGrantedAccount account;
	
	public ManGrantedAccount getAccount() {
		return account;
	}

	public void setAccount(ManGrantedAccount account) {
		this.account = account;
	}


}
