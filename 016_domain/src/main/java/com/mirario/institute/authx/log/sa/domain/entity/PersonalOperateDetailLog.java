/*
 * Stores one row per user operation in TB_L_PERS_OPERATE_DETAIL_LOG. Each row records who acted
 * (account, name, identity type, organization), where from (browser, IP, region, terminal, OS,
 * entry point) and what was done (service, method, operation and data type, content, sensitivity
 * level, time). The persistence provider maps each field through its @Column annotation, and the
 * Swagger annotations only describe the model for API docs. Every setter stores its argument
 * unchanged and every getter returns the stored field, so no validation, trimming or defaulting
 * happens here. The NOT NULL and length rules in the column definitions apply only in generated
 * DDL and at the database when a row is written.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.annotations.Unique;
import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
* 用户操作明细日志
*/
@Entity
@Table(name = "TB_L_PERS_OPERATE_DETAIL_LOG")
@ApiModel(value = "PersonalOperateDetailLog", description = "用户操作明细日志")
public class PersonalOperateDetailLog extends ABaseDomain {

	/**
	 * Fixes the Java serialization version, so changing the members and recompiling does not by
	 * itself change it; change it only when old serialized forms should be rejected.
	 */
	private static final long serialVersionUID = -3366803936280484116L;

	/**
	 * 账号
	 */
	@Column(name = "ACCOUNT_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
	@ApiModelProperty(value = "账号")
	private java.lang.String accountName;

	/**
	 * 姓名
	 */
	@Column(name = "USER_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
	@ApiModelProperty(value = "姓名")
	private java.lang.String userName;

	/**
	 * 身份类型代码
	 */
	@Column(name = "IDENTITY_TYPE_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
	@ApiModelProperty(value = "身份类型代码")
	private java.lang.String identityTypeCode;

	/**
	 * 身份类型名称
	 */
	@Column(name = "IDENTITY_TYPE_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
	@ApiModelProperty(value = "身份类型名称")
	private java.lang.String identityTypeName;

	/**
	 * 组织机构代码
	 */
	@Column(name = "ORGANIZATION_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
	@ApiModelProperty(value = "组织机构代码")
	private java.lang.String organizationCode;

	/**
	 * 组织机构名称
	 */
	@Column(name = "ORGANIZATION_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
	@ApiModelProperty(value = "组织机构名称")
	private java.lang.String organizationName;

	/**
	 * 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT
	 * 微信公众号)
	 */
	@Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
	@ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private java.lang.String browser;

	/**
	 * ip
	 */
	@Column(name = "IP", columnDefinition = "VARCHAR ( 100 ) COMMENT 'ip'")
	@ApiModelProperty(value = "ip")
	private java.lang.String ip;

	/**
	 * IP所在区域
	 */
	@Column(name = "IP_AREA", columnDefinition = "VARCHAR ( 500 ) COMMENT 'IP所在区域'")
	@ApiModelProperty(value = "IP所在区域")
	private java.lang.String ipArea;

	/**
	 * 终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)
	 */
	@Column(name = "MACHINE_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)'")
	@ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
	private java.lang.String machineType;

	/**
	 * 操作系统(1 windows,2 mac,3 android,4 ios)
	 */
	@Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
	@ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private java.lang.String os;

	/**
	 * 用户操作日志唯一标识
	 */
	@Column(name = "UID_", columnDefinition = "VARCHAR ( 64 ) NOT NULL COMMENT '用户操作日志唯一标识'")
	@ApiModelProperty(value = "用户操作日志唯一标识")
	private java.lang.String uid;

	/**
	 * 请求顺序(同一个标识递增)
	 */
	@Unique
	@Column(name = "SEQ", columnDefinition = "bigint(20) NOT NULL COMMENT '请求顺序(同一个标识递增)'")
	@ApiModelProperty(value = "请求顺序(同一个标识递增)")
	private Long seq;

	/**
	 * 操作内容
	 */
	@Column(name = "CONTENT", columnDefinition = "VARCHAR ( 500 ) COMMENT '操作内容'")
	@ApiModelProperty(value = "操作内容")
	private java.lang.String content;

	/**
	 * 日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)
	 */
	@Column(name = "LEVEL_", columnDefinition = "VARCHAR ( 20 ) NOT NULL COMMENT '日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)'")
	@ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
	private java.lang.String level;

	/**
	 * 操作时间
	 */
	@Column(name = "OPERATE_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '操作时间'")
	@ApiModelProperty(value = "操作时间")
	private java.util.Date operateTime;

	/**
	 * 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)
	 */
	@Column(name = "ENTRY_POINT", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)'")
	@ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
	private java.lang.String entryPoint;

	/**
	 * 所属服务
	 */
	@Column(name = "SPRING_APPLICATION_NAME", columnDefinition = "VARCHAR ( 50 ) COMMENT '所属服务'")
	@ApiModelProperty(value = "所属服务")
	private java.lang.String springApplicationName;

	/**
	 * 调用方法(类_方法)
	 */
	@Column(name = "METHOD_NAME", columnDefinition = "VARCHAR ( 50 ) COMMENT '调用方法(类_方法)'")
	@ApiModelProperty(value = "调用方法(类_方法)")
	private java.lang.String methodName;

	/**
	 * 操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)
	 */
	@Column(name = "OPERATE_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)'")
	@ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
	private java.lang.String operateType;

	/**
	 * 数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)
	 */
	@Column(name = "DATA_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)'")
	@ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private java.lang.String dataType;

	/**
	 * @param accountName
	 */
	public void setAccountName(final java.lang.String accountName) {
		// The account name column is NOT NULL VARCHAR(100), but the setter accepts null, so such
		// an entity fails only on insert; callers must set it before persisting.
		this.accountName = accountName;
	}

	/**
	 * @return the accountName
	 */
	public java.lang.String getAccountName() {
		// Returns null until the setter has been called or the provider has loaded the row.
		return accountName;
	}

	/**
	 * @param userName
	 */
	public void setUserName(final java.lang.String userName) {
		// The user name is also NOT NULL and is stored as given, with no check against the account
		// name.
		this.userName = userName;
	}

	/**
	 * @return the userName
	 */
	public java.lang.String getUserName() {
		return userName;
	}

	/**
	 * @param identityTypeCode
	 */
	public void setIdentityTypeCode(final java.lang.String identityTypeCode) {
		// The identity type code and name are independent fields; nothing here keeps them
		// consistent, so whoever sets one should set the matching other.
		this.identityTypeCode = identityTypeCode;
	}

	/**
	 * @return the identityTypeCode
	 */
	public java.lang.String getIdentityTypeCode() {
		return identityTypeCode;
	}

	/**
	 * @param identityTypeName
	 */
	public void setIdentityTypeName(final java.lang.String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	/**
	 * @return the identityTypeName
	 */
	public java.lang.String getIdentityTypeName() {
		return identityTypeName;
	}

	/**
	 * @param organizationCode
	 */
	public void setOrganizationCode(final java.lang.String organizationCode) {
		// The organization code and name follow the identity type pattern: both are NOT NULL and
		// both are set separately.
		this.organizationCode = organizationCode;
	}

	/**
	 * @return the organizationCode
	 */
	public java.lang.String getOrganizationCode() {
		return organizationCode;
	}

	/**
	 * @param organizationName
	 */
	public void setOrganizationName(final java.lang.String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * @return the organizationName
	 */
	public java.lang.String getOrganizationName() {
		return organizationName;
	}

	/**
	 * @param browser
	 */
	public void setBrowser(final java.lang.String browser) {
		// The browser may be null, and the values listed in the column comment are not enforced;
		// any string is stored as given.
		this.browser = browser;
	}

	/**
	 * @return the browser
	 */
	public java.lang.String getBrowser() {
		return browser;
	}

	/**
	 * @param ip
	 */
	public void setIp(final java.lang.String ip) {
		// The IP is held as text in a VARCHAR(100) column with no format check.
		this.ip = ip;
	}

	/**
	 * @return the ip
	 */
	public java.lang.String getIp() {
		return ip;
	}

	/**
	 * @param ipArea
	 */
	public void setIpArea(final java.lang.String ipArea) {
		// The IP area allows up to 500 characters, wider than most fields here, and may stay null.
		this.ipArea = ipArea;
	}

	/**
	 * @return the ipArea
	 */
	public java.lang.String getIpArea() {
		return ipArea;
	}

	/**
	 * @param machineType
	 */
	public void setMachineType(final java.lang.String machineType) {
		// The machine type is nullable and unchecked, so the listed codes are a convention kept by
		// callers.
		this.machineType = machineType;
	}

	/**
	 * @return the machineType
	 */
	public java.lang.String getMachineType() {
		return machineType;
	}

	/**
	 * @param os
	 */
	public void setOs(final java.lang.String os) {
		// The OS codes are numbers written as strings, so store "1" rather than 1; comparisons on
		// this field are string comparisons.
		this.os = os;
	}

	/**
	 * @return the os
	 */
	public java.lang.String getOs() {
		return os;
	}

	/**
	 * @param uid
	 */
	public void setUid(final java.lang.String uid) {
		// The UID_ column is NOT NULL with at most 64 characters; rows sharing this value form the
		// series whose order seq records.
		this.uid = uid;
	}

	/**
	 * @return the uid
	 */
	public java.lang.String getUid() {
		return uid;
	}

	/**
	 * @param seq
	 */
	public void setSeq(final Long seq) {
		// Seq is the only field marked @Unique, and its column is NOT NULL bigint; the boxed Long
		// allows null in memory, but such a row is refused on insert. This class does not compute
		// the next value, so for two requests under one uid the caller must supply, for example, 1
		// and then 2.
		this.seq = seq;
	}

	/**
	 * @return the seq
	 */
	public Long getSeq() {
		return seq;
	}

	/**
	 * @param content
	 */
	public void setContent(final java.lang.String content) {
		// The column caps content at 500 characters, and nothing here truncates longer text.
		this.content = content;
	}

	/**
	 * @return the content
	 */
	public java.lang.String getContent() {
		return content;
	}

	/**
	 * @param level
	 */
	public void setLevel(final java.lang.String level) {
		// The level goes into the NOT NULL LEVEL_ column of only 20 characters; the listed codes
		// fit, and longer strings reach the database unshortened.
		this.level = level;
	}

	/**
	 * @return the level
	 */
	public java.lang.String getLevel() {
		return level;
	}

	/**
	 * @param operateTime
	 */
	public void setOperateTime(final java.util.Date operateTime) {
		// The Date is kept by reference, so changing that object after this call also changes the
		// logged time; TIMESTAMP(6) holds the millisecond precision a Date carries.
		this.operateTime = operateTime;
	}

	/**
	 * @return the operateTime
	 */
	public java.util.Date getOperateTime() {
		return operateTime;
	}

	/**
	 * @param entryPoint
	 */
	public void setEntryPoint(final java.lang.String entryPoint) {
		// Entry point codes are strings, like the OS codes, for example "2" for the browser port.
		this.entryPoint = entryPoint;
	}

	/**
	 * @return the entryPoint
	 */
	public java.lang.String getEntryPoint() {
		return entryPoint;
	}

	/**
	 * @param springApplicationName
	 */
	public void setSpringApplicationName(final java.lang.String springApplicationName) {
		// The service name column holds only 50 characters.
		this.springApplicationName = springApplicationName;
	}

	/**
	 * @return the springApplicationName
	 */
	public java.lang.String getSpringApplicationName() {
		return springApplicationName;
	}

	/**
	 * @param methodName
	 */
	public void setMethodName(final java.lang.String methodName) {
		// The method name column also holds only 50 characters, which a class name joined to a
		// method name can exceed; nothing here shortens it.
		this.methodName = methodName;
	}

	/**
	 * @return the methodName
	 */
	public java.lang.String getMethodName() {
		return methodName;
	}

	/**
	 * @param operateType
	 */
	public void setOperateType(final java.lang.String operateType) {
		// The operate type is NOT NULL, and the listed verbs are not checked.
		this.operateType = operateType;
	}

	/**
	 * @return the operateType
	 */
	public java.lang.String getOperateType() {
		return operateType;
	}

	/**
	 * @param dataType
	 */
	public void setDataType(final java.lang.String dataType) {
		// The data type is the last NOT NULL column, so it too must be set before the row is
		// inserted.
		this.dataType = dataType;
	}

	/**
	 * @return the dataType
	 */
	public java.lang.String getDataType() {
		return dataType;
	}

}
