/*
 * Gives the detail of one developer account by extending the account model and copying a model
 * instance into itself. Callers chain of() and build.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import org.springframework.beans.BeanUtils;

/**
 * 开发者账号详情
 */
public class DevAccountLoadResponseData extends DevAccountModel implements IApiLoadResponseData {

	private static final long serialVersionUID = 939421416829518882L;

	public static DevAccountLoadResponseData of() {
		return new DevAccountLoadResponseData();
	}

	/**
	 * Copies every matching readable and writable bean property from the model into this object;
	 * nested values are shared, not duplicated.
	 */
	public DevAccountLoadResponseData build(DevAccountModel devAccountModel) {
		BeanUtils.copyProperties(devAccountModel, this);
		return this;
	}
}
