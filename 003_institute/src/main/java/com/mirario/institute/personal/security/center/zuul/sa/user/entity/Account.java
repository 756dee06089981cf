/*
 * Account model that extends ABaseModel. It links a User, an IdentityType and an Organization, and
 * adds an account name, an activation flag, a state string, an expiry date and a data-center flag.
 * All members are plain accessors over fields, with no validation or copying.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.entity;

import com.mirario.institute.base.model.ABaseModel;

import java.util.Date;

public class Account extends ABaseModel {

	/**
	 * Matches the value in User. Each class only needs its own value to stay fixed for its
	 * serialized form to stay readable.
	 */
	private static final long serialVersionUID = -5025428246144190714L;
	
	private User user;
	
	private String accountName;
	
	private IdentityType identityType;

	private Organization organization;

	public User getUser() {
		return user;
	}
	public void setUser(final User user) {
		this.user = user;
	}

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	public IdentityType getIdentityType() {
		return identityType;
	}
	public void setIdentityType(final IdentityType identityType) {
		this.identityType = identityType;
	}

	public Organization getOrganization() {
		return organization;
	}
	public void setOrganization(final Organization organization) {
		this.organization = organization;
	}
	
	public Boolean getActivation() {
		return this.activation;
	}
	public void setActivation(final Boolean activation) {
		this.activation = activation;
	}
	/**
	 * Starts as false rather than null, so a new Account reads as not activated until set. The
	 * setter still accepts null.
	 */
	private Boolean activation = false;
	
	/**
	 * Free-form string. Nothing here restricts its values.
	 */
	private String state;
	
	/**
	 * The getter and setter share the same mutable Date instance, so a caller changing it changes
	 * this account.
	 */
	private Date accountExpiryDate;

	public String getState() {
		return state;
	}
	public void setState(final String state) {
		this.state = state;
	}
	public Date getAccountExpiryDate() {
		return accountExpiryDate;
	}
	public void setAccountExpiryDate(final Date accountExpiryDate) {
		this.accountExpiryDate = accountExpiryDate;
	}
	
	public Boolean getIsDataCenter() {
		return this.isDataCenter;
	}
	public void setIsDataCenter(final Boolean isDataCenter) {
		this.isDataCenter = isDataCenter;
	}
	/**
	 * Defaults to false like activation. A null passed to the setter replaces that default.
	 */
	private Boolean isDataCenter = false;
}
