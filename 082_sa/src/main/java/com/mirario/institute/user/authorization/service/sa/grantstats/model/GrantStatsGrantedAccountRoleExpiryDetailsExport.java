/*
 * Holds one spreadsheet row for each grant that is close to its expiry date. Each @ExcelField
 * title is used as a column heading.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.model;

import com.mirario.institute.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns of the export of grants about to expire.
 */
@Getter
@Setter
public class GrantStatsGrantedAccountRoleExpiryDetailsExport implements Serializable {

	private static final long serialVersionUID = 1L;

	@ExcelField(title = "账号")
	private String accountName;

	@ExcelField(title = "姓名")
	private String userName;

	@ExcelField(title = "角色名称")
	private String roleName;

	/**
	 * The date is kept as a String, so it is formatted before the row is filled.
	 */
	@ExcelField(title = "授权截止时间")
	private String grantExpiredDate;

	/**
	 * The remaining days are also text, so they are worked out and formatted elsewhere and are not
	 * derived here.
	 */
	@ExcelField(title = "剩余天数")
	private String day;

}
