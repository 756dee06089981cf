package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.annotations.Unique;
import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One row per administrative change to system data, stored in TB_L_SYS_OPERATE_LOG; id and other
 * shared columns come from ABaseDomain.
 */
@Entity
@Table(name = "TB_L_SYS_OPERATE_LOG")
@ApiModel( value = "SysOperateLog", description = "系统操作日志")
public class SysOperateLog extends ABaseDomain {

	/**
	 * Fixed to keep serialized instances compatible across field changes.
	 */
	private static final long serialVersionUID = 9189281304167742486L;

	@Column(name = "NAME", columnDefinition="VARCHAR ( 500 ) COMMENT '任务名称'")
	@ApiModelProperty( value = "任务名称")
	private String name;	//任务名称
	
	@Column(name = "CONTENT", columnDefinition="VARCHAR ( 500 ) COMMENT '操作内容'")
	@ApiModelProperty( value = "操作内容")
	private String content;	//操作内容
	
	@Column(name = "REMARK", columnDefinition="VARCHAR ( 100 ) COMMENT '备注'")
	@ApiModelProperty( value = "备注")
	private String remark;	//备注
	
	@Column(name = "OPERATE_TIME", columnDefinition="TIMESTAMP ( 6 ) COMMENT '操作时间'")
	@ApiModelProperty( value = "操作时间")
	private Date operateTime;	//操作时间

	/**
	 * Free text; the column comment lists UPDATE, ADD, DELETE, IMPORT, EXPORT, GRANT and CANCEL,
	 * but the entity does not check them. The field comment calls UPDATE something slightly
	 * different from the column comment; the column comment is what ends up in the schema.
	 */
	@Column(name = "OPERATE_TYPE", columnDefinition="VARCHAR ( 50 ) NOT NULL COMMENT '操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)'")
	@ApiModelProperty( value = "操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
	private String operateType;	//操作类型(UPDATE 更新,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)

	/**
	 * DATA_TYPE is the broad class (USER, GRANT, CONFIG, OTHER) written in uppercase, while
	 * OPERATE_DATA_TYPE below is a finer class written in lowercase; code comparing them must
	 * respect each column's case.
	 */
	@Column(name = "DATA_TYPE", columnDefinition="VARCHAR ( 50 ) NOT NULL COMMENT '数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)'")
	@ApiModelProperty( value = "数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
	private String dataType;	//数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)
	
	@Column(name = "OPERATE_DATA_TYPE", columnDefinition="VARCHAR ( 50 ) NOT NULL COMMENT '操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)'")
	@ApiModelProperty( value = "操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private String operateDataType;	//操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)

	/**
	 * May be NULL, for example for operations such as IMPORT that have no single target record.
	 */
	@Column(name = "OPERATE_DATA_ID", columnDefinition="VARCHAR ( 64 ) COMMENT '操作数据ID'")
	@ApiModelProperty( value = "操作数据ID")
	private String operateDataId;	//操作数据ID
	
	@Unique
	@Column(name = "UID_", columnDefinition="VARCHAR ( 64 ) NOT NULL COMMENT '管理操作日志唯一标识'")
	@ApiModelProperty( value = "管理操作日志唯一标识")
	private String uid;	//管理操作日志唯一标识

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(final String content) {
		this.content = content;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	
	/**
	 * @param operateTime the operateTime to set
	 */
	public void setOperateTime(final Date operateTime) {
		this.operateTime = operateTime;
	}

	/**
	 * @return the operateTime
	 */
	public Date getOperateTime() {
		return operateTime;
	}

	/**
	 * @param operateType the operateType to set
	 */
	public void setOperateType(final String operateType) {
		this.operateType = operateType;
	}

	/**
	 * @return the operateType
	 */
	public String getOperateType() {
		return operateType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}
	
	/**
	 * @param operateDataType the operateDataType to set
	 */
	public void setOperateDataType(final String operateDataType) {
		this.operateDataType = operateDataType;
	}

	/**
	 * @return the operateDataType
	 */
	public String getOperateDataType() {
		return operateDataType;
	}
	
	/**
	 * @param operateDataId the operateDataId to set
	 */
	public void setOperateDataId(final String operateDataId) {
		this.operateDataId = operateDataId;
	}

	/**
	 * @return the operateDataId
	 */
	public String getOperateDataId() {
		return operateDataId;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(final String uid) {
		this.uid = uid;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

}
