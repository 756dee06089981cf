/*
 * Response payload for creating a grant batch; it has the GrantBatch fields and marks itself with
 * IApiCreateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatch;

public class GrantBatchCreateResponseData extends GrantBatch implements IApiCreateResponseData {
	
	/**
	 * Returns a fresh instance on every call, with every inherited field at its GrantBatch
	 * default.
	 */
	public static GrantBatchCreateResponseData of() {
		GrantBatchCreateResponseData grantBatchCreateResponseData = new GrantBatchCreateResponseData();
		return grantBatchCreateResponseData;
	}
	
	private static final long serialVersionUID = -7515694287530191347L;
}
