/*
 * Wraps one boolean result for the API. of creates the instance and sets the flag in a single
 * call.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

public class ApplicationSingleBusinessResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;

	private boolean isSingleBusiness;

	public static ApplicationSingleBusinessResponseData of(boolean isSingleBusiness) {
		ApplicationSingleBusinessResponseData judgeSingleBusinessResponseData = new ApplicationSingleBusinessResponseData();
		judgeSingleBusinessResponseData.setSingleBusiness(isSingleBusiness);
		return judgeSingleBusinessResponseData;
	}

	/**
	 * Under JavaBean naming, this getter and the setter below expose the property as
	 * singleBusiness, not isSingleBusiness.
	 */
	public boolean isSingleBusiness() {
		return isSingleBusiness;
	}

	public void setSingleBusiness(boolean isSingleBusiness) {
		this.isSingleBusiness = isSingleBusiness;
	}

}
