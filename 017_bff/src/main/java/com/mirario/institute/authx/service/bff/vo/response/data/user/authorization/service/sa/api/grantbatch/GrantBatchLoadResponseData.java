/*
 * Response payload for loading one grant batch; it reuses GrantBatch's fields, tagged with
 * IApiLoadResponseData and with a public no-argument constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatch;

public class GrantBatchLoadResponseData extends GrantBatch implements IApiLoadResponseData {

	public GrantBatchLoadResponseData() {
		
	}
	
	private static final long serialVersionUID = -2144684876896408028L;
}
