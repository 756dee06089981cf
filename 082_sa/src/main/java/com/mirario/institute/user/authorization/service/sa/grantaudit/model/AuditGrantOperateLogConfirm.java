/*
 * Holds a grant operation's confirmation details as nine plain-string fields. These are the user's
 * key and type, the grant type and name, the operating account, and display names for the user,
 * account, identity type and organization. convertFrom fills them from a map keyed by the field
 * names, and toString prints all nine.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.util.Map;

public class AuditGrantOperateLogConfirm extends ABaseModal {

	private static final long serialVersionUID = 6715929511600945445L;
	
	private String userPk;
	private String userType;
	private String grantType;
	private String operateAccount;
	private String grantName;
	private String userName;
	private String accountName;
	private String identityTypeName;
	private String organizationName;

	/**
	 * Reads exactly the nine keys named like the fields. Unlike the other map-built grant audit
	 * models here, it never calls setId, so the inherited id is left as ABaseModal initialises it.
	 * A missing key yields whatever MapBeanUtils.getString returns for an absent key.
	 */
	public static AuditGrantOperateLogConfirm convertFrom(Map mapBean) {
		AuditGrantOperateLogConfirm detail = new AuditGrantOperateLogConfirm();
		detail.setUserPk(MapBeanUtils.getString(mapBean, "userPk"));
		detail.setUserType(MapBeanUtils.getString(mapBean, "userType"));
		detail.setGrantType(MapBeanUtils.getString(mapBean, "grantType"));
		detail.setOperateAccount(MapBeanUtils.getString(mapBean, "operateAccount"));
		detail.setGrantName(MapBeanUtils.getString(mapBean, "grantName"));
		detail.setUserName(MapBeanUtils.getString(mapBean, "userName"));
		detail.setAccountName(MapBeanUtils.getString(mapBean, "accountName"));
		detail.setIdentityTypeName(MapBeanUtils.getString(mapBean, "identityTypeName"));
		detail.setOrganizationName(MapBeanUtils.getString(mapBean, "organizationName"));
		return detail;
	}
	
	/**
	 * Prints the nine declared fields through their getters; the inherited id is not included.
	 */
	@Override
	public String toString() {
		return "AuditGrantOperateLogConfirm(userPk=" + this.getUserPk() + ", userType=" + this.getUserType() + ", grantType=" + this.getGrantType() + ", operateAccount=" + this.getOperateAccount() + ", grantName=" + this.getGrantName() + ", userName=" + this.getUserName() + ", accountName=" + this.getAccountName() + ", identityTypeName=" + this.getIdentityTypeName() + ", organizationName=" + this.getOrganizationName() + ")";
	}

	/**
	 * Used by convertFrom before it fills each field through setters.
	 */
	public AuditGrantOperateLogConfirm() {
		super();
	}

	/**
	 * All nine parameters are Strings in field order, so a swapped pair still compiles. id is not
	 * among them.
	 */
	public AuditGrantOperateLogConfirm(String userPk, String userType, String grantType, String operateAccount, String grantName, String userName, String accountName, String identityTypeName, String organizationName) {
		super();
		this.userPk = userPk;
		this.userType = userType;
		this.grantType = grantType;
		this.operateAccount = operateAccount;
		this.grantName = grantName;
		this.userName = userName;
		this.accountName = accountName;
		this.identityTypeName = identityTypeName;
		this.organizationName = organizationName;
	}

	/**
	 * Plain accessors. convertFrom writes through the setters and toString reads through the
	 * getters, so both must follow any rename.
	 */
	public String getUserPk() {
		return userPk;
	}

	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantType() {
		return this.grantType;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return this.operateAccount;
	}

	public void setGrantName(String grantName) {
		this.grantName = grantName;
	}

	public String getGrantName() {
		return this.grantName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public String getAccountName() {
		return accountName;
	}
	
	public String getIdentityTypeName() {
		return identityTypeName;
	}
	
	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}
	
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
	public String getOrganizationName() {
		return organizationName;
	}
}
