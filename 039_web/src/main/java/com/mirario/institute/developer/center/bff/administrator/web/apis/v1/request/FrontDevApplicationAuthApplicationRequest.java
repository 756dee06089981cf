/*
 * Body carrying an application's user-authorization data as an AuthApplicationModel subclass.
 * buildEntity returns a plain AuthApplicationModel with the same property values, so later code
 * works with the base type.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.AuthApplicationModel;
import org.springframework.beans.BeanUtils;

/**
 * 应用的授权（user-authorization）应用信息
 */
public class FrontDevApplicationAuthApplicationRequest extends AuthApplicationModel implements IApiRequest {

	private static final long serialVersionUID = 200479876361401070L;

	public AuthApplicationModel buildEntity() {
		AuthApplicationModel entity = new AuthApplicationModel();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}
}
