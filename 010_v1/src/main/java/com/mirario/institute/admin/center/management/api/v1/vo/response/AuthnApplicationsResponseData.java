/*
 * Response payload wrapping a list of Application entities, built through the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthnApplicationsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Application> applications;

	/**
	 * Sets the caller's list directly without copying, so later edits to it show in the response.
	 */
	public static AuthnApplicationsResponseData of(List<Application> applications) {
		AuthnApplicationsResponseData data = new AuthnApplicationsResponseData();
		data.setApplications(applications);
		return data;
	}
}
