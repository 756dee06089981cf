/*
 * Carries one operation log row for a role grant as a serializable record of thirteen string
 * fields, covering the operation, the grant and user keys, the operator and the role's application
 * and business domain. convertFrom reads each of the thirteen fields from the map key of the same
 * name into a new instance. It does no parsing or checks, so every value stays exactly as the
 * map's string form gives it.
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
public class AuditRolegroupIncludeRoleGrantOperateLog implements Serializable {

	private static final long serialVersionUID = 5190602526395457549L;

	private String userType;
	private String userPk;
	private String grantType;
	private String operateAccount;
	private String operateType;
	private String operateTime;
	private String rolePk;
	private String roleName;
	private String applicationId;
	private String applicationName;
	private String businessDomainId;
	private String businessDomainName;
	private String operateUserName;

	/**
	 * The setters run in a different order from the field declarations. The order has no effect,
	 * because each key is read on its own.
	 */
	public static AuditRolegroupIncludeRoleGrantOperateLog convertFrom(Map mapBean) {
		AuditRolegroupIncludeRoleGrantOperateLog detail = new AuditRolegroupIncludeRoleGrantOperateLog();

		detail.setOperateType(MapBeanUtils.getString(mapBean, "operateType"));
		detail.setGrantType(MapBeanUtils.getString(mapBean, "grantType"));
		detail.setUserType(MapBeanUtils.getString(mapBean, "userType"));
		detail.setUserPk(MapBeanUtils.getString(mapBean, "userPk"));
		detail.setRolePk(MapBeanUtils.getString(mapBean, "rolePk"));
		detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		// operateTime stays the raw string from the map and is never passed through DateUtils,
		// unlike the date fields of the grant audit classes. Its format is whatever the source
		// supplies.
		detail.setOperateTime(MapBeanUtils.getString(mapBean, "operateTime"));
		detail.setOperateAccount(MapBeanUtils.getString(mapBean, "operateAccount"));
		detail.setOperateUserName(MapBeanUtils.getString(mapBean, "operateUserName"));
		detail.setApplicationId(MapBeanUtils.getString(mapBean, "applicationId"));
		detail.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		detail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
		detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		
		return detail;
	}

}
