/*
 * Password reset body that reuses DevAccountModel. validate requires the account id and a new
 * password, and buildEntity copies the body into a plain model.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 重置开发者账号密码：账号id与新密码
 */
public class FrontDevAccountResetPasswordRequest extends DevAccountModel implements IApiRequest {

	private static final long serialVersionUID = 2569626735034665902L;

	public DevAccountModel buildEntity() {
		DevAccountModel entity = new DevAccountModel();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

	public boolean validate() {
		// Only emptiness is tested, so a whitespace-only password passes, and no strength rule
		// applies here.
		return !StringUtils.isEmpty(getId()) && !StringUtils.isEmpty(getPassword());
	}
}
