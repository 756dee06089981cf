/*
 * Wraps a list of organization models in one response object; of stores the given list itself, so
 * a null or empty list reaches the caller exactly as it was passed.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.model.OrganizationModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The organizations an account manages.
 */
@Getter
@Setter
public class OrganizationListResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private List<OrganizationModel> organizations;

	public static OrganizationListResponseData of(List<OrganizationModel> organizations) {
		OrganizationListResponseData data = new OrganizationListResponseData();
		data.setOrganizations(organizations);
		return data;
	}

}
