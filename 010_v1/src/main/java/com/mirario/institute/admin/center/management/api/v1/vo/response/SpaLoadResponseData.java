/*
 * Carries a Spa as the data of a load response. It adds no fields, so it holds exactly the Spa
 * columns filled by EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

/**
 * The loadd Spa, with all its fields.
 */
public class SpaLoadResponseData extends Spa implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to create one.
	 */
	private SpaLoadResponseData() {
	}

	public static SpaLoadResponseData of(Spa entity) {
		return EntityUtils.copy(entity, new SpaLoadResponseData());
	}
}
