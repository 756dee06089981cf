/*
 * Response data for an updated application, shaped as the Application entity.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;

/**
 * The application as stored.
 */
public class ApplicationUpdateResponseData extends Application implements IApiUpdateResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Copies the entity returned by the update into a new instance of this subclass with
	 * DomainUtils.copy, so clients see the stored values.
	 */
	public static ApplicationUpdateResponseData build(Application entity) {
		return DomainUtils.copy(entity, new ApplicationUpdateResponseData());
	}

}
