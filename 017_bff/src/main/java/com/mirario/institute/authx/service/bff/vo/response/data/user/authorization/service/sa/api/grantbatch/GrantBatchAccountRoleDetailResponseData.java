/*
 * Response payload that inherits every GrantBatch field and adds one GrantBatchAccountRoleDetail,
 * so a single object carries the batch and its account-role detail.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetail;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatch;

public class GrantBatchAccountRoleDetailResponseData extends GrantBatch implements IApiResponseData {
	private static final long serialVersionUID = -6063254060106937457L;
	/**
	 * Null until setGrantBatchAccountRoleDetail is called; nothing else in this class sets it.
	 */
	private GrantBatchAccountRoleDetail grantBatchAccountRoleDetail;
	public GrantBatchAccountRoleDetail getGrantBatchAccountRoleDetail() {
		return grantBatchAccountRoleDetail;
	}
	public void setGrantBatchAccountRoleDetail(final GrantBatchAccountRoleDetail grantBatchAccountRoleDetail) {
		this.grantBatchAccountRoleDetail = grantBatchAccountRoleDetail;
	}
	
}
