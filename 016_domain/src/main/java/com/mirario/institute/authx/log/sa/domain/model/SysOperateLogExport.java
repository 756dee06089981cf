/*
 * Holds one row of an operate-log spreadsheet export: five String fields, each tagged with
 * ExcelField title, align and sort values for the project's Excel utility. Unlike
 * SysOperateLogModel, the operate time here is already text, so whoever fills the row must format
 * the date before calling the setter.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

/**
 * The column sort values in this class are 1, 5, 6, 7 and 8, so a new column can take 2 to 4
 * without renumbering the rest.
 */
public class SysOperateLogExport implements Serializable {
	private static final long serialVersionUID = -941275865321335881L;

	/**
	 * 任务名称
	 */
	@ExcelField(title = "任务名称", align = 2, sort = 1)
	private String name;
	/**
	 * 操作时间
	 */
	@ExcelField(title = "操作时间", align = 2, sort = 5)
	private String operateTime;
	/**
	 * 操作类型
	 */
	@ExcelField(title = "操作类型", align = 2, sort = 6)
	private String operateType;
	/**
	 * 数据类型
	 */
	@ExcelField(title = "数据类型", align = 2, sort = 7)
	private String dataType;
	/**
	 * 操作内容
	 */
	@ExcelField(title = "操作内容", align = 2, sort = 8)
	private String content;

	@Override
	public String toString() {
		// Each field is wrapped in single quotes and a null field prints as 'null', so a row with
		// only name "x" yields AdminOperateLogXls{ name='x', operateTime='null',
		// operateType='null', dataType='null', content='null'}.
		return "AdminOperateLogXls{" +
				" name='" + name + '\'' +
				", operateTime='" + operateTime + '\'' +
				", operateType='" + operateType + '\'' +
				", dataType='" + dataType + '\'' +
				", content='" + content + '\'' +
				'}';
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public SysOperateLogExport() {
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Stored exactly as given, so this class cannot check the text's date format.
	 */
	public void setOperateTime(final String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateTime() {
		return this.operateTime;
	}

	public void setOperateType(final String operateType) {
		this.operateType = operateType;
	}

	public String getOperateType() {
		return this.operateType;
	}

	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

}
