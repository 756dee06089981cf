/*
 * Response payload wrapping a list of Resource entities, made by the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthnAccountResourcesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Resource> resources;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so edits to that list appear
	 * here.
	 */
	public static AuthnAccountResourcesResponseData of(List<Resource> resources) {
		AuthnAccountResourcesResponseData data = new AuthnAccountResourcesResponseData();
		data.setResources(resources);
		return data;
	}
}
