/*
 * Holds one system operation-log record as a serializable bean. Each setter stores its argument
 * and each getter returns it, with no checks. The Swagger annotations document the allowed codes
 * for the API description only. The record uses two separate classifications: dataType, with
 * upper-case codes, and operateDataType, with lower-case codes. Together with operateDataId,
 * operateDataType names the record that was acted on. The time is a Date, while
 * SysOperateLogExport keeps it as text.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "SysOperateLogModel", description = "系统操作日志")
public class SysOperateLogModel implements Serializable {

	/**
	 * Pinned so serialized records keep matching this class; a changed number makes existing
	 * serialized data unreadable with InvalidClassException.
	 */
	private static final long serialVersionUID = 5502189145878746064L;

	@ApiModelProperty(value = "任务名称")
	private String name;

	@ApiModelProperty(value = "操作内容")
	private String content;

	@ApiModelProperty(value = "备注")
	private String remark;

	@ApiModelProperty(value = "操作时间")
	private Date operateTime;

	/**
	 * The documented codes such as UPDATE, ADD and GRANT are free Strings, and the setter accepts
	 * values outside the list.
	 */
	@ApiModelProperty(value = "操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
	private String operateType;

	@ApiModelProperty(value = "数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
	private String dataType;

	/**
	 * This is separate from dataType: for example, an account change could carry dataType USER
	 * together with operateDataType account, and the class links the two in no way.
	 */
	@ApiModelProperty(value = "操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private String operateDataType;

	@ApiModelProperty(value = "操作数据ID")
	private String operateDataId;

	/**
	 * Documented as unique, but nothing here generates or checks uniqueness, and it stays null
	 * unless set.
	 */
	@ApiModelProperty(value = "管理操作日志唯一标识")
	private String uid;

	public SysOperateLogModel() {
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so changing that object afterwards
	 * changes the logged time.
	 */
	public void setOperateTime(final Date operateTime) {
		this.operateTime = operateTime;
	}

	public Date getOperateTime() {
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

	public void setOperateDataType(final String operateDataType) {
		this.operateDataType = operateDataType;
	}

	public String getOperateDataType() {
		return this.operateDataType;
	}

	public void setOperateDataId(final String operateDataId) {
		this.operateDataId = operateDataId;
	}

	public String getOperateDataId() {
		return this.operateDataId;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return this.uid;
	}

}
