/*
 * Takes Parameter fields as a request body and turns them into a separate Parameter entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;

import org.springframework.beans.BeanUtils;

public class FrontParameterRequest extends Parameter implements IApiRequest {

	private static final long serialVersionUID = -19628766320752847L;

	/**
	 * Each call builds a new Parameter and copies the matching bean properties onto it. Top-level
	 * values are copied, but nested objects stay shared by reference.
	 */
	public Parameter getEntity() {
		Parameter entity = new Parameter();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

}
