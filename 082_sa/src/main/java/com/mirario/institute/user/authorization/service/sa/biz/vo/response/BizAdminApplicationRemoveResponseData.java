/*
 * Response data for a removed application, an Application subclass with the same properties; build
 * passes the entity and a fresh instance of this class to DomainUtils.copy and returns its result.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;

/**
 * The application as stored.
 */
public class BizAdminApplicationRemoveResponseData extends Application implements IApiRemoveResponseData {

	private static final long serialVersionUID = 1L;

	public static BizAdminApplicationRemoveResponseData build(Application entity) {
		return DomainUtils.copy(entity, new BizAdminApplicationRemoveResponseData());
	}

}
