/*
 * Builds an audit view of one group-to-rolegroup grant from a map of column values. convertFrom
 * sets the fields inherited from GrantedGroupRolegroup from the common record keys and the grant
 * keys, parsing each timestamp and the expiry into a date. It then adds the role group name and
 * the group's name and description. Each call returns a new instance.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's all-args constructor and toString here include only the three display fields declared
 * below.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AuditRolegroupGrantedGroupRolegroup extends GrantedGroupRolegroup {

	private static final long serialVersionUID = 7597561625860995789L;

	private String roleGroupName;
	private String groupName;
	private String groupDescription;
	
	public static AuditRolegroupGrantedGroupRolegroup convertFrom(Map mapBean) {
		AuditRolegroupGrantedGroupRolegroup detail = new AuditRolegroupGrantedGroupRolegroup();

		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setCompanyId(MapBeanUtils.getString(mapBean, "companyId"));
		detail.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
		detail.setAddAccount(MapBeanUtils.getString(mapBean, "addAccount"));
		// For each date key, a null string yields a null date. Any other value goes through
		// DateUtils.parseDate with DATE_FORMAT_DATETIME and must match that pattern.
		detail.setAddTime(MapBeanUtils.getString(mapBean, "addTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "addTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setEditAccount(MapBeanUtils.getString(mapBean, "editAccount"));
		detail.setEditTime(MapBeanUtils.getString(mapBean, "editTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "editTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setDeleteAccount(MapBeanUtils.getString(mapBean, "deleteAccount"));
		detail.setDeleteTime(MapBeanUtils.getString(mapBean, "deleteTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "deleteTime"), DateUtils.DATE_FORMAT_DATETIME));
		
		// The group id and rolegroup id identify the grant, and its expiry follows the same
		// null-or-parse rule.
		detail.setGroupId(MapBeanUtils.getString(mapBean, "groupId"));
		detail.setRolegroupId(MapBeanUtils.getString(mapBean, "rolegroupId"));
		detail.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"), DateUtils.DATE_FORMAT_DATETIME));

		// The map key is "rolegroupName", not "roleGroupName". Renaming the key breaks the lookup
		// even if the field name stays the same.
		detail.setRoleGroupName(MapBeanUtils.getString(mapBean, "rolegroupName"));
		detail.setGroupName(MapBeanUtils.getString(mapBean, "groupName"));
		detail.setGroupDescription(MapBeanUtils.getString(mapBean, "groupDescription"));
		
		return detail;
	}

}
