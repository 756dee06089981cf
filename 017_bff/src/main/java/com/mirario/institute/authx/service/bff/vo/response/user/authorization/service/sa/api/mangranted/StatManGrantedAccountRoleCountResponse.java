/*
 * Names the DefaultApiResponse envelope whose data is a
 * StatManGrantedAccountRoleCountResponseData; it fixes the type argument and forwards both
 * constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRoleCountResponseData;

/**
 * Envelope for StatManGrantedAccountRoleCountResponseData.
 */
public class StatManGrantedAccountRoleCountResponse extends DefaultApiResponse<StatManGrantedAccountRoleCountResponseData> {

	/**
	 * A fixed serialVersionUID keeps the serialization version stable instead of relying on a
	 * computed one.
	 */
	private static final long serialVersionUID = 97051126761992380L;

	public StatManGrantedAccountRoleCountResponse() {
		super();
	}

	/**
	 * Passes the payload to the superclass unchanged; this class adds no fields or validation.
	 */
	public StatManGrantedAccountRoleCountResponse(final StatManGrantedAccountRoleCountResponseData data) {
		super(data);
	}
}
