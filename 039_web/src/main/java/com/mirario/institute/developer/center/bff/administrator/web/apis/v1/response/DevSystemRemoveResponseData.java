/*
 * Empty response payload for a DevSystem removal: of() creates a blank instance and build()
 * returns it unchanged, so every inherited DevSystem property keeps its default value.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class DevSystemRemoveResponseData extends DevSystem implements IApiRemoveResponseData {

	private static final long serialVersionUID = -7818613568724821674L;

	public static DevSystemRemoveResponseData of() {
		return new DevSystemRemoveResponseData();
	}

	public DevSystemRemoveResponseData build() {
		return this;
	}

}
