/*
 * Links a user number to an identity from a federated source, stored as a type, an id within that
 * type and a free-form info string.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

public class Federation extends ABaseEntity {

	private static final long serialVersionUID = 8796480517801619311L;

	private String userNo;
	
	private String federatedType;
	
	private String federatedId;
	
	private String federatedInfo;

	/**
	 * Builds the text through the getters and the parent's toString, so overriding a getter in a
	 * subclass changes this output. A null field prints as null.
	 */
	@Override
	public String toString() {
		return "Federation(super=" + super.toString() + ", userNo=" + this.getUserNo() + ", federatedType=" + this.getFederatedType() + ", federatedId=" + this.getFederatedId() + ", federatedInfo=" + this.getFederatedInfo() + ")";
	}
	
	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getFederatedType() {
		return federatedType;
	}

	public void setFederatedType(String federatedType) {
		this.federatedType = federatedType;
	}

	public String getFederatedId() {
		return federatedId;
	}

	public void setFederatedId(String federatedId) {
		this.federatedId = federatedId;
	}

	public String getFederatedInfo() {
		return federatedInfo;
	}

	public void setFederatedInfo(String federatedInfo) {
		this.federatedInfo = federatedInfo;
	}

}
