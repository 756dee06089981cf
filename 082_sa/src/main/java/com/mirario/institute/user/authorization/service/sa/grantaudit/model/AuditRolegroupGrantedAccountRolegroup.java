/*
 * Builds an audit view of one account-to-rolegroup grant from a map of column values. convertFrom
 * copies the common record keys and the grant keys into the fields inherited from
 * GrantedAccountRolegroup, parsing each timestamp and the expiry into a date. It then adds display
 * fields for the role group, account, user, gender, identity type and organization. Every call
 * creates a fresh object, and nothing is shared between calls.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's generated all-args constructor and toString cover only the eight fields declared in
 * this subclass, not the inherited grant fields.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AuditRolegroupGrantedAccountRolegroup extends GrantedAccountRolegroup {

	private static final long serialVersionUID = -6394136086613560156L;

	private String roleGroupName;
	private String accountName;
	private String userName;
	private String genderName;
	private String identityTypeId;
	private String identityTypeName;
	private String organizationId;
	private String organizationName;
	
	public static AuditRolegroupGrantedAccountRolegroup convertFrom(Map mapBean) {
		AuditRolegroupGrantedAccountRolegroup detail = new AuditRolegroupGrantedAccountRolegroup();

		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setCompanyId(MapBeanUtils.getString(mapBean, "companyId"));
		detail.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
		detail.setAddAccount(MapBeanUtils.getString(mapBean, "addAccount"));
		// A null addTime, editTime or deleteTime string leaves that date null. Otherwise the value
		// is parsed with DATE_FORMAT_DATETIME, so stored text must match that pattern.
		detail.setAddTime(MapBeanUtils.getString(mapBean, "addTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "addTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setEditAccount(MapBeanUtils.getString(mapBean, "editAccount"));
		detail.setEditTime(MapBeanUtils.getString(mapBean, "editTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "editTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setDeleteAccount(MapBeanUtils.getString(mapBean, "deleteAccount"));
		detail.setDeleteTime(MapBeanUtils.getString(mapBean, "deleteTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "deleteTime"), DateUtils.DATE_FORMAT_DATETIME));
		
		// The account and rolegroup ids identify the grant itself. The expiry date uses the same
		// null-or-parse rule as the timestamps above.
		detail.setAccountId(MapBeanUtils.getString(mapBean, "accountId"));
		detail.setRolegroupId(MapBeanUtils.getString(mapBean, "rolegroupId"));
		detail.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"), DateUtils.DATE_FORMAT_DATETIME));

		// The source key is "rolegroupName" with a lowercase g, while the property is
		// roleGroupName. A change here must keep the key spelled the way the map producer writes
		// it, not the way the field is named.
		detail.setRoleGroupName(MapBeanUtils.getString(mapBean, "rolegroupName"));
		detail.setAccountName(MapBeanUtils.getString(mapBean, "accountName"));
		detail.setUserName(MapBeanUtils.getString(mapBean, "userName"));
		detail.setGenderName(MapBeanUtils.getString(mapBean, "genderName"));
		// identityTypeId and organizationId are carried as raw id strings beside their display
		// names, so a caller can use either form.
		detail.setIdentityTypeId(MapBeanUtils.getString(mapBean, "identityTypeId"));
		detail.setIdentityTypeName(MapBeanUtils.getString(mapBean, "identityTypeName"));
		detail.setOrganizationId(MapBeanUtils.getString(mapBean, "organizationId"));
		detail.setOrganizationName(MapBeanUtils.getString(mapBean, "organizationName"));
		
		return detail;
	}

}
