/*
 * Lets request fields bind directly onto a subclass of Client. buildEntity copies them, shallowly
 * and by matching property names, into a plain Client instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;

import org.springframework.beans.BeanUtils;

public class FrontDevApplicationUniauthServiceRequest extends Client implements IApiRequest {

	private static final long serialVersionUID = -3050416847517560039L;

	public Client buildEntity() {
		Client entity = new Client();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

}
