/*
 * Holds one serializable record of a single user operation, with who acted (account, name,
 * identity type, organization), where the request came from (user agent, browser, IP and area,
 * terminal type, OS, entry point) and what was done (content, level, operation and data type,
 * service and method). Each field is plain state behind an unvalidated getter and setter, so any
 * value, null included, is stored and returned exactly as given. The coded fields hold the strings
 * listed in their annotations, but nothing here checks that a value belongs to its list.
 */
package com.mirario.institute.cas.common.authx.log.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "PersonalOperateDetailLogModel", description = "用户操作明细日志")
public class PersonalOperateDetailLogModel implements Serializable {
	
	/**
	 * Fixed version ID, so serialized copies still deserialize after fields are added; changing it
	 * makes those copies unreadable.
	 */
	private static final long serialVersionUID = -3494014242028216687L;
	
	@ApiModelProperty(value = "账号ID")
	private String accountId;
	
	@ApiModelProperty(value = "账号")
	private String accountName;
	
	@ApiModelProperty(value = "姓名")
	private String userName;
	
	@ApiModelProperty(value = "身份类型代码")
	private String identityTypeCode;
	
	@ApiModelProperty(value = "身份类型名称")
	private String identityTypeName;
	
	@ApiModelProperty(value = "组织机构代码")
	private String organizationCode;
	
	@ApiModelProperty(value = "组织机构名称")
	private String organizationName;

	/**
	 * Keeps the raw client string; browser, machineType and os are separate fields that nothing in
	 * this class derives from it.
	 */
	@ApiModelProperty(value = "客户端信息(设备信息)")
	private String userAgent;

	/**
	 * The listed codes are documentation only; any string, including an unknown one, is accepted.
	 */
	@ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;
	
	@ApiModelProperty(value = "ip")
	private String ip;
	
	@ApiModelProperty(value = "IP所在区域")
	private String ipArea;
	
	@ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
	private String machineType;
	
	/**
	 * The codes are numeric but stored as String, so compare with "1" rather than 1.
	 */
	@ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;
	
	/**
	 * Groups the records of one operation; with seq it orders them, for example uid X carrying seq
	 * 1, 2, 3.
	 */
	@ApiModelProperty(value = "用户操作日志唯一标识")
	private String uid;
	
	/**
	 * Boxed Long, so it is null until set; nothing in this class assigns or increments it.
	 */
	@ApiModelProperty(value = "请求顺序(同一个标识递增)")
	private Long seq;
	
	@ApiModelProperty(value = "操作内容")
	private String content;

	/**
	 * Free-form string; only the annotation lists SECRET, IMPORTANT and GENERAL.
	 */
	@ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
	private String level;

	@ApiModelProperty(value = "操作时间")
	private Date operateTime;
	
	/**
	 * Numeric codes stored as strings, like os.
	 */
	@ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
	private String entryPoint;
	
	@ApiModelProperty(value = "所属服务") // spring.application.name
	private String springApplicationName;
	
	@ApiModelProperty(value = "调用方法(类_方法)") // action endpoint/controller-method
	private String methodName;
	
	@ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
	private String operateType;
	
	/**
	 * Names the kind of entity touched, in the same vocabulary SysOperateLogModel uses for
	 * operateDataType.
	 */
	@ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
	private String dataType;
	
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
	 * Stores the caller's Date reference, so later changes to that Date also change this record.
	 */
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	
	/**
	 * Returns the stored reference, not a copy.
	 */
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
