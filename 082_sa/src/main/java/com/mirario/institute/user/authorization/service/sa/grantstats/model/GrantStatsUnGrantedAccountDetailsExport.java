/*
 * Holds one spreadsheet row for each account that has no role. Each @ExcelField title is used as a
 * column heading.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.model;

import com.mirario.institute.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns of the export of accounts granted no role.
 */
@Getter
@Setter
public class GrantStatsUnGrantedAccountDetailsExport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The raw account id is exported next to the readable account name.
	 */
	@ExcelField(title = "账号ID")
	private String accountId;

	@ExcelField(title = "账号")
	private String accountName;

	@ExcelField(title = "姓名")
	private String userName;

	@ExcelField(title = "身份")
	private String identityTypeName;

	/**
	 * The organization is written out as text under its own column heading.
	 */
	@ExcelField(title = "组织机构")
	private String organizationName;

}
