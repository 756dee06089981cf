/*
 * Account creation body that is itself a DevAccountModel. buildEntity copies it into a plain
 * DevAccountModel, and validate requires a username and a type.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 新建开发者账号（也用于权限转交）
 */
public class FrontDevAccountCreateRequest extends DevAccountModel implements IApiRequest {

	private static final long serialVersionUID = 3302594685486385616L;

	public DevAccountModel buildEntity() {
		DevAccountModel entity = new DevAccountModel();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

	public boolean validate() {
		// StringUtils.isEmpty, unlike isBlank, lets a whitespace-only username or type through.
		return !StringUtils.isEmpty(getUsername()) && !StringUtils.isEmpty(getType());
	}
}
