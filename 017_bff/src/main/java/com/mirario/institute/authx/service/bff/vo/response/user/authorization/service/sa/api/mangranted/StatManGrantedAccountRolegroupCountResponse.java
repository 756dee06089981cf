/*
 * Specializes DefaultApiResponse for StatManGrantedAccountRolegroupCountResponseData; the subclass
 * contributes only the type binding and its two constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRolegroupCountResponseData;

/**
 * Envelope for StatManGrantedAccountRolegroupCountResponseData.
 */
public class StatManGrantedAccountRolegroupCountResponse extends DefaultApiResponse<StatManGrantedAccountRolegroupCountResponseData> {

	/**
	 * Explicit serialization version, so Java does not derive the ID from the class's structure.
	 */
	private static final long serialVersionUID = 413292514253450536L;

	public StatManGrantedAccountRolegroupCountResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass constructor as given; the subclass keeps no state and
	 * performs no checks of its own.
	 */
	public StatManGrantedAccountRolegroupCountResponse(final StatManGrantedAccountRolegroupCountResponseData data) {
		super(data);
	}
}
