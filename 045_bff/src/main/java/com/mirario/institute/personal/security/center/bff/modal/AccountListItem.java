/*
 * Flat, serializable row for an account listing with one getter and setter per field and no logic,
 * so a serializer reads back exactly what callers set. The related user, identity type and
 * organization are copied in as separate id, code and name strings instead of nested objects.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import java.io.Serializable;
import java.util.Date;

public class AccountListItem implements Serializable {

	/**
	 * Fixes the serialized form's version so stored or transferred instances stay readable after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1915393295519345791L;

	private String id;
	private String userName;
	private String userId;
	private String userUid;
	private String accountName;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationId;
	private String organizationCode;
	private String organizationName;
	/**
	 * Starts false rather than null, so an item made by the no-arg constructor reports not
	 * activated until setActivation is called; setActivation(null) can still store null.
	 */
	private Boolean activation = false;

	private String state;
	/**
	 * The getter and setter pass the same Date object with no copy, so changing a Date a caller
	 * got from or gave to this item also changes the item.
	 */
	private Date accountExpiryDate;
	/**
	 * Because the accessors are named getIsDataCenter and setIsDataCenter, JavaBeans-based mapping
	 * sees the property as isDataCenter, not dataCenter; it starts false.
	 */
	private Boolean isDataCenter = false;

	/**
	 * Leaves every field at its default: null for the strings and date, false for the two flags;
	 * items are then filled through the setters.
	 */
	public AccountListItem() {
		super();
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserUid() {
		return userUid;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getIdentityTypeId() {
		return identityTypeId;
	}

	public String getIdentityTypeCode() {
		return identityTypeCode;
	}

	public String getIdentityTypeName() {
		return identityTypeName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public void setUserUid(final String userUid) {
		this.userUid = userUid;
	}

	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	public void setIdentityTypeId(final String identityTypeId) {
		this.identityTypeId = identityTypeId;
	}

	public void setIdentityTypeCode(final String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}

	public void setIdentityTypeName(final String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public void setOrganizationId(final String organizationId) {
		this.organizationId = organizationId;
	}

	public void setOrganizationCode(final String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}

	public Boolean getActivation() {
		return activation;
	}

	public void setActivation(final Boolean activation) {
		this.activation = activation;
	}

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
		return isDataCenter;
	}

	public void setIsDataCenter(final Boolean isDataCenter) {
		this.isDataCenter = isDataCenter;
	}

}
