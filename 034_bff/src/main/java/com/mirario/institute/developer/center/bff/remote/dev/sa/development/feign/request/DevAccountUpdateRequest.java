/*
 * Turns a developer account entity into an update request by copying its same-named bean
 * properties onto a new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// 开发者账号 Update Request
public class DevAccountUpdateRequest extends DevAccount implements Serializable {
	private static final long serialVersionUID = -4074504910677861176L;

	/**
	 * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
	 * BeanUtils throw.
	 */
	public static DevAccountUpdateRequest of(DevAccount entity) {
        DevAccountUpdateRequest request = new DevAccountUpdateRequest();
        BeanUtils.copyProperties(entity, request);
		return request;
	}
}
