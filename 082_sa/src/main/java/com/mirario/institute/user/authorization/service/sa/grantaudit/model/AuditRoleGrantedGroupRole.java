/*
 * Builds an audit view of one group-to-role grant from a map of column values keyed by property
 * name. convertFrom fills the fields inherited from GrantedGroupRole with the common record keys
 * and the grant keys. It turns the timestamp and expiry strings into dates, then adds display
 * names for the role, system, application, business domain and group. Each call returns a new
 * instance, and the class shares no state between calls.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AuditRoleGrantedGroupRole extends GrantedGroupRole {

	private static final long serialVersionUID = 7749978534482209475L;

	private String roleName;
	private String systemName;
	private String applicationName;
	private String businessDomainName;
	private String groupName;
	private String groupDescription;
	
	public static AuditRoleGrantedGroupRole convertFrom(Map mapBean) {
		AuditRoleGrantedGroupRole detail = new AuditRoleGrantedGroupRole();

		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setCompanyId(MapBeanUtils.getString(mapBean, "companyId"));
		detail.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
		detail.setAddAccount(MapBeanUtils.getString(mapBean, "addAccount"));
		// Each date key is read twice. A null string skips DateUtils.parseDate and leaves the date
		// null. Any other text is parsed with the DATE_FORMAT_DATETIME pattern, so stored values
		// must match that pattern.
		detail.setAddTime(MapBeanUtils.getString(mapBean, "addTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "addTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setEditAccount(MapBeanUtils.getString(mapBean, "editAccount"));
		detail.setEditTime(MapBeanUtils.getString(mapBean, "editTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "editTime"), DateUtils.DATE_FORMAT_DATETIME));
		detail.setDeleteAccount(MapBeanUtils.getString(mapBean, "deleteAccount"));
		detail.setDeleteTime(MapBeanUtils.getString(mapBean, "deleteTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "deleteTime"), DateUtils.DATE_FORMAT_DATETIME));
		
		// Grant-specific keys come next: the ids of the group and role being linked, and the
		// expiry date, which follows the same null-or-parse rule as the timestamps.
		detail.setGroupId(MapBeanUtils.getString(mapBean, "groupId"));
		detail.setRoleId(MapBeanUtils.getString(mapBean, "roleId"));
		detail.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"), DateUtils.DATE_FORMAT_DATETIME));

		// These six names are plain string copies with no parsing. They fill the fields this
		// subclass adds on top of the grant entity.
		detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		detail.setSystemName(MapBeanUtils.getString(mapBean, "systemName"));
		detail.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		detail.setGroupName(MapBeanUtils.getString(mapBean, "groupName"));
		detail.setGroupDescription(MapBeanUtils.getString(mapBean, "groupDescription"));
		
		return detail;
	}

}
