/*
 * Carries two values for a delegation update, an id and an expiry date, and both stay null until
 * their setters run.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;

/**
 * ServiceAccessDelegationUpdateRequest
 *
 */
public class ServiceAccessDelegationUpdateRequest implements IApiRequest {

	private static final long serialVersionUID = 4909331984535274039L;

	private String id;
	private Date expiredDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	/**
	 * Stores the caller's Date object itself rather than a copy.
	 */
	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

}
