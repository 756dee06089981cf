/*
 * Maps one authentication attempt to a row of TB_L_AUTHENTICATION_LOG as a JPA entity with plain
 * getters and setters. Most descriptive fields hold short code strings whose allowed values are
 * listed in each column comment. Those codes are neither checked nor converted here; callers write
 * them as given. Six identity and organization columns are NOT NULL in the generated DDL, and the
 * rest may be left null.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 登录日志
 */
@Entity
@Table(name = "TB_L_AUTHENTICATION_LOG")
@ApiModel(value = "AuthenticationLog", description = "登录日志")
public class AuthenticationLog extends ABaseDomain {

	/**
	 * Fixes the serialization version so that instances keep a stable serialized form while the
	 * class shape stays compatible.
	 */
	private static final long serialVersionUID = -3166402288167163820L;

	/**
	 * This column and the next five are NOT NULL in the DDL, so all six setters must be called
	 * with non-null values before persisting, or the database rejects the insert.
	 */
	@Column(name = "ACCOUNT_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
	@ApiModelProperty(value = "账号")
	private String accountName;

	@Column(name = "USER_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
	@ApiModelProperty(value = "姓名")
	private String userName;

	@Column(name = "IDENTITY_TYPE_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
	@ApiModelProperty(value = "身份类型代码")
	private String identityTypeCode;

	@Column(name = "IDENTITY_TYPE_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
	@ApiModelProperty(value = "身份类型名称")
	private String identityTypeName;

	@Column(name = "ORGANIZATION_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
	@ApiModelProperty(value = "组织机构代码")
	private String organizationCode;

	@Column(name = "ORGANIZATION_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
	@ApiModelProperty(value = "组织机构名称")
	private String organizationName;

	/**
	 * ip and ipArea are nullable, and nothing in this class derives ipArea from ip; both are
	 * stored exactly as the caller sets them.
	 */
	@Column(name = "IP", columnDefinition = "VARCHAR ( 100 ) COMMENT 'ip'")
	@ApiModelProperty(value = "ip")
	private String ip;

	@Column(name = "IP_AREA", columnDefinition = "VARCHAR ( 500 ) COMMENT 'IP所在区域'")
	@ApiModelProperty(value = "IP所在区域")
	private String ipArea;

	@Column(name = "USER_AGENT", columnDefinition = "VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
	@ApiModelProperty(value = "客户端信息(设备信息)")
	private String userAgent;

	/**
	 * authnType and authnWay take the code names from their column comments, such as PC or
	 * SMS_CODE, as plain strings, so a misspelled code is stored without any error.
	 */
	@Column(name = "AUTHN_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)'")
	@ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
	private String authnType;

	@Column(name = "AUTHN_WAY", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)'")
	@ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
	private String authnWay;

	/**
	 * The os codes are the strings "1" to "4", not numbers, so reading code must compare them as
	 * text, for example "3".equals(getOs()).
	 */
	@Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
	@ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;

	@Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
	@ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;

	@Column(name = "ENTRY_POINT", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器）,3 微信小程序)'")
	@ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器）,3 微信小程序)")
	private String entryPoint;

	@Column(name = "GEO_LOCATION", columnDefinition = "VARCHAR ( 100 ) COMMENT '地理信息(预留，须由前端传入 请求头中)'")
	@ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
	private String geoLocation;

	@Column(name = "SOURCE", columnDefinition = "VARCHAR ( 50 ) COMMENT '日志来源(1 cas-server,2 token-server)'")
	@ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
	private String source;

	/**
	 * TIMESTAMP(6) keeps microseconds, but java.util.Date carries only milliseconds, so a time of
	 * 10:00:00.123456 written from Java is stored as 10:00:00.123000.
	 */
	@Column(name = "AUTHN_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '认证时间'")
	@ApiModelProperty(value = "认证时间")
	private Date authnTime;

	/**
	 * The result is the string "1" or "2", and a failure is expected to carry its code in
	 * authnFailReason; nothing in this class keeps the two fields consistent.
	 */
	@Column(name = "AUTHN_RESULT", columnDefinition = "VARCHAR ( 100 ) COMMENT '认证结果(1 成功,2 失败)'")
	@ApiModelProperty(value = "认证结果(1 成功,2 失败)")
	private String authnResult;

	/**
	 * Stored as one of the numbered failure codes from the column comment, not as free message
	 * text, within 200 characters.
	 */
	@Column(name = "AUTHN_FAIL_REASON", columnDefinition = "VARCHAR ( 200 ) COMMENT '认证失败原因(1 密码错误、2 手机动态验证码错误、3 移动端扫码失败、4 第三方登录失败、5 账号锁定、6 账号冻结、7 账号失效、8 账号未激活)'")
	@ApiModelProperty(value = "认证失败原因(1 密码错误、2 手机动态验证码错误、3 移动端扫码失败、4 第三方登录失败、5 账号锁定、6 账号冻结、7 账号失效、8 账号未激活)")
	private String authnFailReason;


	/**
	 * The accessors copy values in and out with no trimming or length checks, so a value longer
	 * than its VARCHAR size is left to the database to reject or truncate.
	 */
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

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setAuthnType(String authnType) {
		this.authnType = authnType;
	}

	public String getAuthnType() {
		return authnType;
	}

	public void setAuthnWay(String authnWay) {
		this.authnWay = authnWay;
	}

	public String getAuthnWay() {
		return authnWay;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOs() {
		return os;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getBrowser() {
		return browser;
	}

	public void setEntryPoint(String entryPoint) {
		this.entryPoint = entryPoint;
	}

	public String getEntryPoint() {
		return entryPoint;
	}

	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	public String getGeoLocation() {
		return geoLocation;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setAuthnTime(Date authnTime) {
		this.authnTime = authnTime;
	}

	public Date getAuthnTime() {
		return authnTime;
	}

	public void setAuthnResult(String authnResult) {
		this.authnResult = authnResult;
	}

	public String getAuthnResult() {
		return authnResult;
	}

	public void setAuthnFailReason(String authnFailReason) {
		this.authnFailReason = authnFailReason;
	}

	/**
	 * Returns null when no failure reason was set, which is the case for any row whose caller
	 * never called the setter.
	 */
	public String getAuthnFailReason() {
		return authnFailReason;
	}
}
