/*
 * Holds one serializable system operation log record: task name, content, remark, time, an
 * operation type and a data category, the kind and ID of the entity affected, a unique ID and a
 * source. Its getters and setters store and return values as given, with no validation or
 * defaults.
 */
package com.mirario.institute.cas.common.authx.log.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "SysOperateLogModel", description = "系统操作日志")
public class SysOperateLogModel implements Serializable {
	
	/**
	 * Fixed version ID keeps serialized copies compatible across field changes.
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
	 * Unlike the personal log, this list adds GRANT and CANCEL and has no SELECT, ENABLE or
	 * DISABLE.
	 */
	@ApiModelProperty(value = "操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
	private String operateType;
	
	/**
	 * A broad category, not the entity kind; the entity kind goes in operateDataType.
	 */
	@ApiModelProperty(value = "数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
	private String dataType;
	
	@ApiModelProperty(value = "操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private String operateDataType;
	
	/**
	 * Read together with operateDataType, for example "user" plus that user's ID.
	 */
	@ApiModelProperty(value = "操作数据ID")
	private String operateDataId;
	
	@ApiModelProperty(value = "系统操作日志唯一标识")
	private String uid;
	
	@ApiModelProperty(value = "日志来源(管理中心)")
	private String source;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return remark;
	}
	
	/**
	 * Stores the caller's Date reference, so later changes to that Date show up here.
	 */
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	
	public Date getOperateTime() {
		return operateTime;
	}
	
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
	public String getOperateType() {
		return operateType;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public void setOperateDataType(String operateDataType) {
		this.operateDataType = operateDataType;
	}
	
	public String getOperateDataType() {
		return operateDataType;
	}
	
	public void setOperateDataId(String operateDataId) {
		this.operateDataId = operateDataId;
	}
	
	public String getOperateDataId() {
		return operateDataId;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSource() {
		return source;
	}
	
}
