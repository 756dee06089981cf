/*
 * Holds one spreadsheet row for each grant operation. Each @ExcelField title is used as the
 * heading of its column.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.model;

import com.mirario.institute.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns of the export of grant operations.
 */
@Getter
@Setter
public class GrantStatsGrantOperateDetailsExport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every column is a String, so counts, dates and names must already be formatted as text
	 * before the row is filled.
	 */
	@ExcelField(title = "账号")
	private String accountName;

	@ExcelField(title = "姓名")
	private String userName;

	@ExcelField(title = "身份")
	private String identityTypeName;

	@ExcelField(title = "操作类型")
	private String operateType;

	/**
	 * The time is kept as text, so its format is whatever the code filling the row chooses.
	 */
	@ExcelField(title = "操作时间")
	private String operateTime;

	@ExcelField(title = "操作人账号")
	private String operateAccountName;

	@ExcelField(title = "操作人姓名")
	private String operateUserName;

}
