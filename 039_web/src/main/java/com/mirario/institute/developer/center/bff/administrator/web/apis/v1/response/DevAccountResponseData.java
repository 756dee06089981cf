/*
 * Represents a developer account as a subclass of the account model. An instance from of() is
 * filled with build, which copies a model's properties into it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import org.springframework.beans.BeanUtils;

/**
 * 开发者账号
 */
public class DevAccountResponseData extends DevAccountModel implements IApiResponseData {

	private static final long serialVersionUID = 3101682109721953524L;

	public static DevAccountResponseData of() {
		return new DevAccountResponseData();
	}

	/**
	 * Property copying relies on matching getters and setters and is shallow; a property that
	 * exists only on a subclass of the source is not copied.
	 */
	public DevAccountResponseData build(DevAccountModel devAccountModel) {
		BeanUtils.copyProperties(devAccountModel, this);
		return this;
	}
}
