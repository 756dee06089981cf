/*
 * Names the DefaultApiResponse envelope whose data is a
 * ManGrantedAccountCanManGrantRolesLoadResponseData; all behaviour is inherited.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanManGrantRolesLoadResponseData;

/**
 * Envelope for ManGrantedAccountCanManGrantRolesLoadResponseData.
 */
public class ManGrantedAccountCanManGrantRolesLoadResponse extends DefaultApiResponse<ManGrantedAccountCanManGrantRolesLoadResponseData> {

	/**
	 * Fixed explicitly so the serialization version stays the same for as long as this ID is kept.
	 */
	private static final long serialVersionUID = 52220582610672393L;

	public ManGrantedAccountCanManGrantRolesLoadResponse() {
		super();
	}

	/**
	 * Stores the payload through the superclass constructor as given; this class adds no fields or
	 * validation.
	 */
	public ManGrantedAccountCanManGrantRolesLoadResponse(final ManGrantedAccountCanManGrantRolesLoadResponseData data) {
		super(data);
	}
}
