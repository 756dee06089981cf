/*
 * Response payload wrapping a list of Route entities, built with the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Route;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthnRoutesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Route> routes;

	/**
	 * Keeps the caller's list by reference, so later edits to it appear in the response.
	 */
	public static AuthnRoutesResponseData of(List<Route> routes) {
		AuthnRoutesResponseData data = new AuthnRoutesResponseData();
		data.setRoutes(routes);
		return data;
	}
}
