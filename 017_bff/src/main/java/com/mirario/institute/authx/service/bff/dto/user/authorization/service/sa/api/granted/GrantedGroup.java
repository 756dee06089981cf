/*
 * Holds one user group together with the count and names of the roles and role groups granted to
 * it. Only fields tagged ExcelField become export columns, ordered by their sort values 1 to 8.
 * The code, type and application fields are left out of the export, and the edit time appears only
 * as text through a getter.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.annotation.ExcelField;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A user group with the roles and role groups granted to it: a row of the granted-groups list and
 * of its Excel export.
 */
@Getter
@Setter
public class GrantedGroup extends ABaseModal {

	private static final long serialVersionUID = 826133123239489109L;

	private String code;

	@ExcelField(title = "用户组名称", align = 2, sort = 1)
	private String name;

	@ExcelField(title = "用户组描述", align = 2, sort = 2)
	private String description;

	private String type;

	private String applicationId;

	private String applicationName;

	/**
	 * Counts are primitive longs, so they read 0 until set. GroupModel.convertToGrantedGroup
	 * builds rows like this with both counts still at 0.
	 */
	@ExcelField(title = "角色数", align = 2, sort = 3)
	private long roleCount;

	@ExcelField(title = "角色", align = 2, sort = 4)
	private String roleName;

	@ExcelField(title = "角色组数", align = 2, sort = 5)
	private long rolegroupCount;

	@ExcelField(title = "角色组", align = 2, sort = 6)
	private String rolegroupName;

	@ExcelField(title = "操作人", align = 2, sort = 7)
	private String editAccount;

	/**
	 * The raw Date carries no ExcelField annotation, so it is not itself an export column.
	 * getEditTimeStr supplies it as text instead.
	 */
	private Date editTime;

	/**
	 * This getter is export column 8. It turns editTime into text through
	 * DateUtils.getSysDateTimeString, so the output format is set by that helper.
	 */
	@ExcelField(title = "操作时间", align = 2, sort = 8)
	public String getEditTimeStr() {
		return DateUtils.getSysDateTimeString(editTime);
	}
}
