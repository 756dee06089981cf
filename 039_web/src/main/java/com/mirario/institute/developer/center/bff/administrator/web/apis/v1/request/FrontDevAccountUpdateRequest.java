/*
 * Account update body that is a DevAccountModel. buildEntity copies its properties by name into a
 * new plain DevAccountModel and leaves the request object unchanged.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import org.springframework.beans.BeanUtils;

/**
 * 修改开发者账号
 */
public class FrontDevAccountUpdateRequest extends DevAccountModel implements IApiRequest {

	private static final long serialVersionUID = 1484206276239341576L;

	public DevAccountModel buildEntity() {
		DevAccountModel entity = new DevAccountModel();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}
}
