/*
 * Takes a service scope update as a subclass of the entity and converts it back to a plain
 * DevServiceScope by copying same-named bean properties.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;

import org.springframework.beans.BeanUtils;

// 针对服务授权类型 Update Request
public class DevServiceScopeUpdateRequest extends DevServiceScope implements IApiUpdateRequest {
	private static final long serialVersionUID = -2378697230356033312L;

	/**
	 * Each call makes a new entity, and the copy is shallow.
	 */
	public DevServiceScope buildEntity() {
		DevServiceScope entity = new DevServiceScope();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

}
