/*
 * Response payload for a DevSystem update: of() creates an empty instance, and build(devSystem)
 * fills its inherited DevSystem properties from the given entity before returning that same
 * instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@NoArgsConstructor
public class DevSystemUpdateResponseData extends DevSystem implements IApiUpdateResponseData {

	private static final long serialVersionUID = 4679037579990418539L;

	public static DevSystemUpdateResponseData of() {
		return new DevSystemUpdateResponseData();
	}

	public DevSystemUpdateResponseData build(DevSystem devSystem) {
		// Spring copies each readable source property onto the matching writable property of this
		// object, null values included; a null devSystem makes the copy throw
		// IllegalArgumentException.
		BeanUtils.copyProperties(devSystem, this);
		return this;
	}
}
