/*
 * Holds the fields of a delegation update request: a record id, an application id, a username, an
 * expiry date and two user ids. Each is kept in a mutable field behind a getter and a setter.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.Date;

public class ServiceAccessDelegationUpdateRequest implements IApiRequest {

	private static final long serialVersionUID = 2727727232735797169L;

	private String id;
	private String applicationId;
	private String username;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same instance in and out. A
	 * caller that changes the date afterwards therefore changes this request as well.
	 */
	private Date expiredDate;
	private String accessUserId;
	private String delegateUserId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getAccessUserId() {
		return accessUserId;
	}

	public void setAccessUserId(String accessUserId) {
		this.accessUserId = accessUserId;
	}

	public String getDelegateUserId() {
		return delegateUserId;
	}

	public void setDelegateUserId(String delegateUserId) {
		this.delegateUserId = delegateUserId;
	}
}
