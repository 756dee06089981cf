/*
 * Models one grant operation log record: the operation, the user and role it concerned, and the
 * names of the operator and the grantee, all as plain strings. convertFrom builds the record from
 * a generic map whose keys match the field names, and the all-argument constructor fills the same
 * fields from explicit values. toString prints the fields. In this class the inherited id is set
 * only by convertFrom, through setId.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.util.Map;

public class AuditGrantOperateLog extends ABaseModal {

	private static final long serialVersionUID = 3744419990637246314L;

	/**
	 * Every field is a String, operateTime included, so this class does no parsing or format
	 * checks. Values are kept exactly as the map or the caller hands them over.
	 */
	private String operateType;
	private String grantType;
	private String userType;
	private String userPk;
	private String roleType;
	private String rolePk;
	private String roleName;
	private String roleGroupName;
	private String operateTime;
	private String operateAccount;
	private String operateUserName;
	private String operateAccountName;
	private String grantUserName;
	private String grantAccountName;
	private String grantGroupName;
	
	/**
	 * Reads sixteen keys, id plus one per declared field, each under the field's own name. A key
	 * missing from the map leaves whatever MapBeanUtils.getString returns for it. The raw Map type
	 * accepts any map without compile-time checks on its values. A newly added field needs a
	 * matching line here, or it is never filled from map data.
	 */
	public static AuditGrantOperateLog convertFrom(Map mapBean) {
		AuditGrantOperateLog detail = new AuditGrantOperateLog();
		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setOperateType(MapBeanUtils.getString(mapBean, "operateType"));
		detail.setGrantType(MapBeanUtils.getString(mapBean, "grantType"));
		detail.setUserType(MapBeanUtils.getString(mapBean, "userType"));
		detail.setUserPk(MapBeanUtils.getString(mapBean, "userPk"));
		detail.setRoleType(MapBeanUtils.getString(mapBean, "roleType"));
		detail.setRolePk(MapBeanUtils.getString(mapBean, "rolePk"));
		detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		detail.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		detail.setOperateTime(MapBeanUtils.getString(mapBean, "operateTime"));
		detail.setOperateAccount(MapBeanUtils.getString(mapBean, "operateAccount"));
		detail.setOperateUserName(MapBeanUtils.getString(mapBean, "operateUserName"));
		detail.setOperateAccountName(MapBeanUtils.getString(mapBean, "operateAccountName"));
		detail.setGrantUserName(MapBeanUtils.getString(mapBean, "grantUserName"));
		detail.setGrantAccountName(MapBeanUtils.getString(mapBean, "grantAccountName"));
		detail.setGrantGroupName(MapBeanUtils.getString(mapBean, "grantGroupName"));
		return detail;
	}
	
	/**
	 * Lists the fifteen declared fields through their getters but not the inherited id, so two
	 * records that differ only by id print the same.
	 */
	@Override
	public String toString() {
		return "AuditGrantOperateLog(operateType=" + this.getOperateType() + ", grantType=" + this.getGrantType() + ", userType=" + this.getUserType() + ", userPk=" + this.getUserPk() + ", roleType=" + this.getRoleType() + ", rolePk=" + this.getRolePk() + ", roleName=" + this.getRoleName() + ", roleGroupName=" + this.getRoleGroupName() + ", operateTime=" + this.getOperateTime() + ", operateAccount=" + this.getOperateAccount() + ", operateUserName=" + this.getOperateUserName() + ", operateAccountName=" + this.getOperateAccountName() + ", grantUserName=" + this.getGrantUserName() + ", grantAccountName=" + this.getGrantAccountName() + ", grantGroupName=" + this.getGrantGroupName() + ")";
	}

	/**
	 * Used by convertFrom, which then fills the empty object through setters.
	 */
	public AuditGrantOperateLog() {
		super();
	}

	/**
	 * The parameters follow the field order and are all Strings, so swapped arguments still
	 * compile; check the order at each call site. The id is not a parameter and must be set
	 * afterwards with setId.
	 */
	public AuditGrantOperateLog(String operateType, String grantType, String userType, String userPk, String roleType, String rolePk, String roleName, String roleGroupName, String operateTime, String operateAccount, String operateUserName, String operateAccountName, String grantUserName, String grantAccountName, String grantGroupName) {
		super();
		this.operateType = operateType;
		this.grantType = grantType;
		this.userType = userType;
		this.userPk = userPk;
		this.roleType = roleType;
		this.rolePk = rolePk;
		this.roleName = roleName;
		this.roleGroupName = roleGroupName;
		this.operateTime = operateTime;
		this.operateAccount = operateAccount;
		this.operateUserName = operateUserName;
		this.operateAccountName = operateAccountName;
		this.grantUserName = grantUserName;
		this.grantAccountName = grantAccountName;
		this.grantGroupName = grantGroupName;
	}

	/**
	 * The accessors only read and write fields. convertFrom and toString both go through them, so
	 * a renamed accessor must be changed in both places as well.
	 */
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateType() {
		return this.operateType;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserPk() {
		return userPk;
	}

	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(String rolePk) {
		this.rolePk = rolePk;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return this.roleGroupName;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateTime() {
		return this.operateTime;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return this.operateAccount;
	}

	public void setOperateUserName(String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return this.operateUserName;
	}

	public void setOperateAccountName(String operateAccountName) {
		this.operateAccountName = operateAccountName;
	}

	public String getOperateAccountName() {
		return this.operateAccountName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	public String getGrantUserName() {
		return this.grantUserName;
	}

	public void setGrantAccountName(String grantAccountName) {
		this.grantAccountName = grantAccountName;
	}

	public String getGrantAccountName() {
		return this.grantAccountName;
	}

	public void setGrantGroupName(String grantGroupName) {
		this.grantGroupName = grantGroupName;
	}

	public String getGrantGroupName() {
		return this.grantGroupName;
	}
}
