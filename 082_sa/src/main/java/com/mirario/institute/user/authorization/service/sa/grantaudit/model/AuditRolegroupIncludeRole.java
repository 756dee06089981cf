/*
 * Holds one role entry with its application and business domain ids and names, built from a map
 * row. The role group this entry belongs to is not stored here. convertFrom copies seven
 * same-named string keys into a new serializable instance without parsing any value.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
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
public class AuditRolegroupIncludeRole implements Serializable {

	private static final long serialVersionUID = 2174870718901115581L;

	private String roleId;
	private String roleName;
	private String roleDescription;
	private String applicationId;
	private String applicationName;
	private String businessDomainId;
	private String businessDomainName;

	/**
	 * Every field here is a string and none is a date, so nothing is parsed. Each value is passed
	 * from MapBeanUtils.getString straight to its setter.
	 */
	public static AuditRolegroupIncludeRole convertFrom(Map mapBean) {
		AuditRolegroupIncludeRole detail = new AuditRolegroupIncludeRole();

		detail.setRoleId(MapBeanUtils.getString(mapBean, "roleId"));
		detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		detail.setRoleDescription(MapBeanUtils.getString(mapBean, "roleDescription"));
		detail.setApplicationId(MapBeanUtils.getString(mapBean, "applicationId"));
		detail.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		detail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
		detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		
		return detail;
	}

}
