/*
 * Carries one security account as a plain serializable bean: the account's own id, password,
 * activation flag, state and expiry date, followed by copies of its linked user (id, uid, name),
 * identity type and organization, each of the last two given by id, code and name. Every field has
 * a getter and setter that store and return the value as is, with no checks or conversion, so any
 * field may be null.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.model;

import java.io.Serializable;
import java.util.Date;

/**
 * user-data-service 的安全账户：状态、密码及账户的用户、身份类型、组织
 */
public class SecurityAccountModel implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable across compatible field changes; it must
	 * change when a field change breaks that.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Stored and returned as given; nothing in this class hashes or masks it.
	 */
	private String password;
	/**
	 * Boxed Boolean, so a missing value stays null rather than false; callers must check for null
	 * before unboxing.
	 */
	private Boolean activation;
	private String state;
	/**
	 * java.util.Date is mutable and the getter and setter pass the same object through, so a
	 * caller who changes it also changes this bean.
	 */
	private Date accountExpiryDate;
	private String userId;
	/**
	 * Kept apart from userId; this class does not relate the two.
	 */
	private String uid;
	private String name;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationId;
	private String organizationCode;
	private String organizationName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getActivation() {
		return activation;
	}

	public void setActivation(Boolean activation) {
		this.activation = activation;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getAccountExpiryDate() {
		return accountExpiryDate;
	}

	public void setAccountExpiryDate(Date accountExpiryDate) {
		this.accountExpiryDate = accountExpiryDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentityTypeId() {
		return identityTypeId;
	}

	public void setIdentityTypeId(String identityTypeId) {
		this.identityTypeId = identityTypeId;
	}

	public String getIdentityTypeCode() {
		return identityTypeCode;
	}

	public void setIdentityTypeCode(String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}

	public String getIdentityTypeName() {
		return identityTypeName;
	}

	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
}
