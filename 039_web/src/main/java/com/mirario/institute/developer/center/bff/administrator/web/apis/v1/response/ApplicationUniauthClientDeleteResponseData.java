/*
 * Reports the outcome of a client delete as one Boolean, set through of().build(flag).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class ApplicationUniauthClientDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3901044817466813439L;

	public static ApplicationUniauthClientDeleteResponseData of() {
		return new ApplicationUniauthClientDeleteResponseData();
	}

	/**
	 * Returns the same instance so the call can follow of() directly.
	 */
	public ApplicationUniauthClientDeleteResponseData build(Boolean delete) {
		this.delete = delete;
		return this;
	}

	public void setDelete(Boolean delete) {
		this.delete = delete;
	}
	
	public Boolean getDelete() {
		return delete;
	}

	/**
	 * A boxed Boolean stays null until build or setDelete runs, where a primitive would default to
	 * false.
	 */
	private Boolean delete;

}
