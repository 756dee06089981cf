/*
 * Turns an updated Spa into the data of an update response by passing it and a new instance of
 * this subclass to EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

/**
 * The updated Spa, with all its fields.
 */
public class SpaUpdateResponseData extends Spa implements IApiUpdateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from build.
	 */
	private SpaUpdateResponseData() {
	}

	public static SpaUpdateResponseData build(Spa entity) {
		return EntityUtils.copy(entity, new SpaUpdateResponseData());
	}
}
