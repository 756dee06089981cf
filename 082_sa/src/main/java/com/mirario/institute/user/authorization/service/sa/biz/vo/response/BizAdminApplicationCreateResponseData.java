/*
 * Response data for a created application, an Application subclass with the same properties; build
 * passes the entity and a fresh instance of this class to DomainUtils.copy and returns its result.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;

/**
 * The application as stored.
 */
public class BizAdminApplicationCreateResponseData extends Application implements IApiCreateResponseData {

	private static final long serialVersionUID = 1L;

	public static BizAdminApplicationCreateResponseData build(Application entity) {
		return DomainUtils.copy(entity, new BizAdminApplicationCreateResponseData());
	}

}
