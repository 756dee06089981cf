/*
 * Holds one tips string as a response payload, stored and returned as given with no formatting or
 * check.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.passwordstrategy.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class PasswordStrategyTipsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 739660272883638941L;

	public String getTips() {
		return tips;
	}

	public void setTips(final String tips) {
		this.tips = tips;
	}

	private String tips;

}
