/*
 * Carries one detailed record of an administrative operation: who acted, from which client and
 * address, what was done to which kind of data, and when. It is a plain serializable bean. Its
 * private fields are reached only through public getters and setters, which store and return
 * values unchanged, with no validation or defaults. An AdminOperateDetailLogCreateEvent supplies
 * it to the listener, which nests it under the json key for the producer, and fastjson turns these
 * getters into the message's property names. The Swagger labels document the expected codes, but
 * nothing enforces them.
 */
package com.mirario.institute.cas.common.authx.log.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value="AdminOperateDetailLogModel", description="管理操作明细日志")
public class AdminOperateDetailLogModel implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7446018611732365751L;
	
	@ApiModelProperty("账号ID")
	private String accountId;
	
	@ApiModelProperty("账号")
	private String accountName;
	
	@ApiModelProperty("姓名")
	private String userName;
	
	@ApiModelProperty("身份类型代码")
	private String identityTypeCode;
	
	@ApiModelProperty("身份类型名称")
	private String identityTypeName;
	
	@ApiModelProperty("组织机构代码")
	private String organizationCode;
	
	@ApiModelProperty("组织机构名称")
	private String organizationName;
	
	@ApiModelProperty("客户端信息(设备信息)")
	private String userAgent;
	
	/**
	 * Held as a free String. The codes in this label, like those for machineType, os, level,
	 * entryPoint and operateType, are never checked here, so any value or null is accepted.
	 */
	@ApiModelProperty("设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;
	
	@ApiModelProperty("ip")
	private String ip;
	
	@ApiModelProperty("IP所在区域")
	private String ipArea;
	
	@ApiModelProperty("终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
	private String machineType;
	
	/**
	 * Unlike browser and machineType, os takes numeric codes stored as strings, such as "3",
	 * rather than words; entryPoint below follows the same pattern.
	 */
	@ApiModelProperty("操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;
	
	/**
	 * Shares its name and label with the uid of AdminOperateLogModel, and together with seq it can
	 * group detail records under one admin operate log. Neither class enforces that link or any
	 * ordering of seq.
	 */
	@ApiModelProperty("管理操作日志唯一标识")
	private String uid;
	
	@ApiModelProperty("请求顺序(同一个标识递增)")
	private Long seq;
	
	@ApiModelProperty("操作内容")
	private String content;
	
	@ApiModelProperty("日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
	private String level;
	
	@ApiModelProperty("操作时间")
	private Date operateTime;
	
	@ApiModelProperty("登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
	private String entryPoint;
	
	@ApiModelProperty("所属服务")
	private String springApplicationName;
	
	@ApiModelProperty("调用方法(类_方法)")
	private String methodName;
	
	@ApiModelProperty("操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
	private String operateType;
	
	/**
	 * The label lists lowercase codes, while AdminOperateLogModel.operateDataType lists the same
	 * words in uppercase, and String.equals comparisons of them are case-sensitive.
	 */
	@ApiModelProperty("数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private String dataType;

	/**
	 * The accessors follow JavaBean naming, which fastjson uses to pick property names when
	 * serializing, so renaming a getter renames its key in the sent JSON.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public String getAccountId() {
		return accountId;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public String getAccountName() {
		return accountName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setIdentityTypeCode(String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}
	
	public String getIdentityTypeCode() {
		return identityTypeCode;
	}
	
	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}
	
	public String getIdentityTypeName() {
		return identityTypeName;
	}
	
	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}
	
	public String getOrganizationCode() {
		return organizationCode;
	}
	
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
	public String getOrganizationName() {
		return organizationName;
	}
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setBrowser(String browser) {
		this.browser = browser;
	}
	
	public String getBrowser() {
		return browser;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setIpArea(String ipArea) {
		this.ipArea = ipArea;
	}
	
	public String getIpArea() {
		return ipArea;
	}
	
	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}
	
	public String getMachineType() {
		return machineType;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public String getOs() {
		return os;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return uid;
	}
	
	/**
	 * seq is a boxed Long and may be null; unboxing a null seq into a long throws
	 * NullPointerException.
	 */
	public void setSeq(Long seq) {
		this.seq = seq;
	}
	
	public Long getSeq() {
		return seq;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getLevel() {
		return level;
	}
	
	/**
	 * The same Date object is kept and later returned, so mutating it through either side changes
	 * the recorded operation time.
	 */
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	
	public Date getOperateTime() {
		return operateTime;
	}
	
	public void setEntryPoint(String entryPoint) {
		this.entryPoint = entryPoint;
	}
	
	public String getEntryPoint() {
		return entryPoint;
	}
	
	public void setSpringApplicationName(String springApplicationName) {
		this.springApplicationName = springApplicationName;
	}
	
	public String getSpringApplicationName() {
		return springApplicationName;
	}
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public String getMethodName() {
		return methodName;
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
}
