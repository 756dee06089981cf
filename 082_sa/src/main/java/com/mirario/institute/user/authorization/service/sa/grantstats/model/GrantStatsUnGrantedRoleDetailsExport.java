/*
 * Holds one spreadsheet row for each role that nobody holds. The id, code and name are exported
 * next to the application, system and business domain the role belongs to.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.model;

import com.mirario.institute.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns of the export of roles granted to nobody.
 */
@Getter
@Setter
public class GrantStatsUnGrantedRoleDetailsExport implements Serializable {

	private static final long serialVersionUID = 1L;

	@ExcelField(title = "角色ID")
	private String roleId;

	@ExcelField(title = "角色代码")
	private String roleCode;

	@ExcelField(title = "角色名称")
	private String roleName;

	/**
	 * Each context is exported as an id column and a name column, so rows stay traceable even if
	 * names repeat.
	 */
	@ExcelField(title = "应用标识")
	private String applicationId;

	@ExcelField(title = "应用名称")
	private String applicationName;

	@ExcelField(title = "系统ID")
	private String systemId;

	@ExcelField(title = "系统名称")
	private String systemName;

	@ExcelField(title = "业务域ID")
	private String businessDomainId;

	@ExcelField(title = "业务域名称")
	private String businessDomainName;

}
