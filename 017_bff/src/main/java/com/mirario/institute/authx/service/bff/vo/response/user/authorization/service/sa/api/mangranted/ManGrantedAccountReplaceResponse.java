/*
 * Gives ManGrantedAccountReplaceResponseData a named DefaultApiResponse subtype with the payload
 * type fixed.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceResponseData;

/**
 * Envelope for ManGrantedAccountReplaceResponseData.
 */
public class ManGrantedAccountReplaceResponse extends DefaultApiResponse<ManGrantedAccountReplaceResponseData> {

	/**
	 * Declared so the serialization version does not depend on a computed value.
	 */
	private static final long serialVersionUID = 14625010281143188L;

	public ManGrantedAccountReplaceResponse() {
		super();
	}

	/**
	 * Stores the payload through the superclass constructor unchanged; this class holds no fields.
	 */
	public ManGrantedAccountReplaceResponse(final ManGrantedAccountReplaceResponseData data) {
		super(data);
	}
}
