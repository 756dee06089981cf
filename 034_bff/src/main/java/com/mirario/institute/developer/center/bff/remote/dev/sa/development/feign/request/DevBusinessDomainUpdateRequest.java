/*
 * Turns a business domain entity into an update request by copying its same-named bean properties
 * onto a new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// Update Request
public class DevBusinessDomainUpdateRequest extends DevBusinessDomain implements Serializable {
	private static final long serialVersionUID = 3893559726306043873L;

	/**
	 * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
	 * BeanUtils throw IllegalArgumentException.
	 */
	public static DevBusinessDomainUpdateRequest of(DevBusinessDomain entity) {
        DevBusinessDomainUpdateRequest request = new DevBusinessDomainUpdateRequest();
        BeanUtils.copyProperties(entity, request);
		return request;
	}

}
