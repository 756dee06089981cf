/*
 * Holds one application-access log record as a plain serializable bean with no logic of its own:
 * each private field has a setter that stores the argument and a getter that returns it. The
 * Swagger annotations only document the fields and their code values for the generated API
 * description. Most fields are Strings; the two access times are Dates. Nothing checks values,
 * order or presence, so a record can be filled in any order and fields left unset stay null.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "ServiceAccessLogModel", description="应用访问日志")
public class ServiceAccessLogModel implements Serializable {

	/**
	 * Fixed so Java serialization does not use a computed value; if this number differs from the
	 * one a stream was written with, reading fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 6646612540652798537L;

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
	
	@ApiModelProperty(value = "ip")
	private String ip;
	
	@ApiModelProperty(value = "IP所在区域")
	private String ipArea;
	
	@ApiModelProperty(value = "客户端信息(设备信息)")
	private String userAgent;
	
	/**
	 * The annotation lists PC, PHONE and UNKNOWN, but the setter stores any String unchanged,
	 * including null or an undocumented value.
	 */
	@ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
	private String authnType;
	
	@ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
	private String authnWay;
	
	/**
	 * The documented codes are digits, yet the field is a String, so "1" is compared as text and a
	 * value such as "01" would not match it.
	 */
	@ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;
	
	@ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;
	
	/**
	 * Like os, the entry point keeps numeric codes as text, and nothing restricts them to the
	 * three documented values.
	 */
	@ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
	private String entryPoint;
	
	@ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
	private String geoLocation;
	
	/**
	 * Tells which of the two documented servers wrote the record, using code "1" or "2" as text.
	 */
	@ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
	private String source;
	
	@ApiModelProperty(value = "访问应用ID")
	private String serviceId;
	
	@ApiModelProperty(value = "访问应用名称")
	private String serviceName;
	
	@ApiModelProperty(value = "访问应用地址")
	private String serviceUrl;
	
	/**
	 * Together with accessedTime this brackets one access; the class does not require the start to
	 * come before the end, and either may be null.
	 */
	@ApiModelProperty(value = "访问时间(开始)")
	private Date accessingTime;
	
	/**
	 * The annotation places the end at completion of ST validation, so it can only be filled after
	 * serviceTicketId is known.
	 */
	@ApiModelProperty(value = "访问时间(结束、ST校验完成)")
	private Date accessedTime;
	
	@ApiModelProperty(value = "TGT id")
	private String ticketGrantingTicketId;
	
	@ApiModelProperty(value = "ST id")
	private String serviceTicketId;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public ServiceAccessLogModel() {
	}
	
	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}
	
	public String getAccountName() {
		return this.accountName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return this.userName;
	}

	public void setIdentityTypeCode(final String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}
	
	public String getIdentityTypeCode() {
		return this.identityTypeCode;
	}

	public void setIdentityTypeName(final String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}
	
	public String getIdentityTypeName() {
		return this.identityTypeName;
	}

	public void setOrganizationCode(final String organizationCode) {
		this.organizationCode = organizationCode;
	}
	
	public String getOrganizationCode() {
		return this.organizationCode;
	}

	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}
	
	public String getOrganizationName() {
		return this.organizationName;
	}

	public void setIp(final String ip) {
		this.ip = ip;
	}
	
	public String getIp() {
		return this.ip;
	}

	public void setIpArea(final String ipArea) {
		this.ipArea = ipArea;
	}
	
	public String getIpArea() {
		return this.ipArea;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getUserAgent() {
		return this.userAgent;
	}

	public void setAuthnType(final String authnType) {
		this.authnType = authnType;
	}
	
	public String getAuthnType() {
		return this.authnType;
	}

	public void setAuthnWay(final String authnWay) {
		this.authnWay = authnWay;
	}
	
	public String getAuthnWay() {
		return this.authnWay;
	}
	
	public void setOs(final String os) {
		this.os = os;
	}
	
	public String getOs() {
		return this.os;
	}

	public void setBrowser(final String browser) {
		this.browser = browser;
	}
	
	public String getBrowser() {
		return this.browser;
	}

	public void setEntryPoint(final String entryPoint) {
		this.entryPoint = entryPoint;
	}
	
	public String getEntryPoint() {
		return this.entryPoint;
	}

	public void setGeoLocation(final String geoLocation) {
		this.geoLocation = geoLocation;
	}
	
	public String getGeoLocation() {
		return this.geoLocation;
	}

	public void setSource(final String source) {
		this.source = source;
	}
	
	public String getSource() {
		return this.source;
	}

	public void setServiceId(final String serviceId) {
		this.serviceId = serviceId;
	}
	
	public String getServiceId() {
		return this.serviceId;
	}

	public void setServiceName(final String serviceName) {
		this.serviceName = serviceName;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceUrl(final String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	
	public String getServiceUrl() {
		return this.serviceUrl;
	}

	/**
	 * Stores the given Date object itself, so a later change to that object also changes this
	 * record's time.
	 */
	public void setAccessingTime(final Date accessingTime) {
		this.accessingTime = accessingTime;
	}
	
	public Date getAccessingTime() {
		return this.accessingTime;
	}

	public void setAccessedTime(final Date accessedTime) {
		this.accessedTime = accessedTime;
	}
	
	/**
	 * Returns the stored Date object, not a copy; the getter for the start time behaves the same
	 * way.
	 */
	public Date getAccessedTime() {
		return this.accessedTime;
	}

	public void setTicketGrantingTicketId(final String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}
	
	public String getTicketGrantingTicketId() {
		return this.ticketGrantingTicketId;
	}

	public void setServiceTicketId(final String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
	}

	public String getServiceTicketId() {
		return this.serviceTicketId;
	}
	
}
