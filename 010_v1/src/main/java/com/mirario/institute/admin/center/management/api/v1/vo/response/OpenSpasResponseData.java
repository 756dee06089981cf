/*
 * Wraps a list of Spa entities as API response data, built in one step by of or filled later
 * through the setter.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

import java.util.List;

public class OpenSpasResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4799201308735391965L;

	private List<Spa> spas;

	/**
	 * Keeps the caller's list reference as given, not a copy, so later changes to that list show
	 * in the response; a null list stays null.
	 */
	public static OpenSpasResponseData of(List<Spa> spas) {
		OpenSpasResponseData data = new OpenSpasResponseData();
		data.setSpas(spas);
		return data;
	}

	public List<Spa> getSpas() {
		return spas;
	}

	public void setSpas(final List<Spa> spas) {
		this.spas = spas;
	}

}
