/*
 * Response data for a created application, shaped as the Application entity itself.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;

/**
 * The application as stored.
 */
public class ApplicationCreateResponseData extends Application implements IApiCreateResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Copies the stored entity's properties into a new instance of this subclass through
	 * DomainUtils.copy, so the response carries the entity's fields.
	 */
	public static ApplicationCreateResponseData build(Application entity) {
		return DomainUtils.copy(entity, new ApplicationCreateResponseData());
	}

}
