/*
 * Gives the load response the shape of a DevApplicationModel by extending it. Callers chain of()
 * and then build() to copy a loaded model into the response.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;

import org.springframework.beans.BeanUtils;

public class DevApplicationLoadResponseData extends DevApplicationModel implements IApiLoadResponseData {

	private static final long serialVersionUID = 6356879643842045497L;

	public static DevApplicationLoadResponseData of() {
		return new DevApplicationLoadResponseData();
	}

	/**
	 * The copy is shallow and done by property name. A null model makes BeanUtils throw.
	 */
	public DevApplicationLoadResponseData build(DevApplicationModel devApplicationModel) {
		BeanUtils.copyProperties(devApplicationModel, this);
		return this;
	}

}
