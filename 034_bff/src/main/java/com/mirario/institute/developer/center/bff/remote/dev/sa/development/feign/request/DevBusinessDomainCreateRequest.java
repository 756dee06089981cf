/*
 * Turns a business domain entity into a create request by copying its same-named bean properties
 * onto a new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// Create Request
public class DevBusinessDomainCreateRequest extends DevBusinessDomain implements Serializable {
	private static final long serialVersionUID = 5676484844477384162L;

	/**
	 * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
	 * BeanUtils throw IllegalArgumentException.
	 */
	public static DevBusinessDomainCreateRequest of(DevBusinessDomain entity) {
        DevBusinessDomainCreateRequest request = new DevBusinessDomainCreateRequest();
        BeanUtils.copyProperties(entity, request);
		return request;
	}

}
