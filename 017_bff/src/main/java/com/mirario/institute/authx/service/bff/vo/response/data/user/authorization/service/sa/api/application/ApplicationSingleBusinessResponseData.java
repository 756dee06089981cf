/*
 * Wraps a single boolean flag for an API response; of(boolean) creates an instance and sets the
 * flag in one call, and the setter can change it afterwards.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class ApplicationSingleBusinessResponseData implements IApiResponseData {
	private static final long serialVersionUID = 3188467441502226095L;

	/**
	 * The implicit public constructor is still available, and an instance made that way holds
	 * false.
	 */
	public static ApplicationSingleBusinessResponseData of(boolean isSingleBusiness) {
		ApplicationSingleBusinessResponseData judgeSingleBusinessResponseData = new ApplicationSingleBusinessResponseData();
		judgeSingleBusinessResponseData.setSingleBusiness(isSingleBusiness);
		return judgeSingleBusinessResponseData;
	}

	public boolean isSingleBusiness() {
		return isSingleBusiness;
	}

	public void setSingleBusiness(final boolean isSingleBusiness) {
		this.isSingleBusiness = isSingleBusiness;
	}

	private boolean isSingleBusiness;
}
