/*
 * Holds one online-session record from the remote authx log service, as part of the items list of
 * an online-log page. Every field is a String except the login and logout times, which are Dates.
 * Each setter stores its argument unchanged and each getter returns it, with no validation,
 * defaulting or conversion. The coded fields (os, entryPoint, source, state, authnType, authnWay,
 * browser) therefore carry whatever text the remote JSON held, not an enum. The Swagger
 * annotations only describe the fields for API documentation and do not affect the stored values.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 *  在线日志 entity
 */
@ApiModel(value = "OnlineLog", description = "在线日志")
public class OnlineLog extends ABaseEntity {

	/**
	 * Fixed serialization version id: changing it makes instances written under the old value fail
	 * Java deserialization.
	 */
	private static final long serialVersionUID = -3512307348720234573L;

	/**
	 * 账号
	 */
	@ApiModelProperty(value = "账号")
	private String accountName;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String userName;

	/**
	 * 身份类型代码
	 */
	@ApiModelProperty(value = "身份类型代码")
	private String identityTypeCode;

	/**
	 * 身份类型名称
	 */
	@ApiModelProperty(value = "身份类型名称")
	private String identityTypeName;

	/**
	 * 组织机构代码
	 */
	@ApiModelProperty(value = "组织机构代码")
	private String organizationCode;

	/**
	 * 组织机构名称
	 */
	@ApiModelProperty(value = "组织机构名称")
	private String organizationName;

	/**
	 * ip
	 */
	@ApiModelProperty(value = "ip")
	private String ip;

	/**
	 * IP所在区域
	 */
	@ApiModelProperty(value = "IP所在区域")
	private String ipArea;

	/**
	 * 客户端信息(设备信息)
	 */
	@ApiModelProperty(value = "客户端信息(设备信息)")
	private String userAgent;

	/**
	 * 认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)
	 */
	@ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
	private String authnType;

	/**
	 * 登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)
	 */
	@ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
	private String authnWay;

	/**
	 * 操作系统(1 windows,2 mac,3 android,4 ios)
	 */
	@ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;

	/**
	 * 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)
	 */
	@ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;

	/**
	 * 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)
	 */
	@ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
	private String entryPoint;

	/**
	 * 地理信息(预留，须由前端传入 请求头中)
	 */
	@ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
	private String geoLocation;

	/**
	 * 日志来源(1 cas-server,2 token-server)
	 */
	@ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
	private String source;

	/**
	 * 登陆时间
	 */
	@ApiModelProperty(value = "登陆时间")
	private Date loginTime;

	/**
	 * 退出时间
	 */
	@ApiModelProperty(value = "退出时间")
	private Date logoutTime;

	/**
	 * 退出状态(1.成功 为空到时间自动失效)
	 */
	@ApiModelProperty(value = "退出状态(1.成功 为空到时间自动失效)")
	private String state;

	/**
	 * 在线状态
	 */
	@ApiModelProperty(value = "在线状态")
	private String stateInfo;

	/**
	 * 在线时长
	 */
	@ApiModelProperty(value = "在线时长")
	private String onlineTime;

	/**
	 * The account name and user name are independent strings, and nothing here keeps them
	 * consistent with each other.
	 */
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

	/**
	 * The identity type code and name are stored as a separate pair, so setting one never updates
	 * the other.
	 */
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

	/**
	 * The IP is stored verbatim, and ipArea is never derived from it here, so both must come
	 * already filled from the source.
	 */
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

	/**
	 * The operating system code is kept as text such as "3", and any other string is accepted
	 * unchanged.
	 */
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

	/**
	 * The source code (for example "1" or "2") is not checked against the documented set.
	 */
	public void setSource(final String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}

	/**
	 * Stores the caller's Date reference, not a copy, so later changes to that Date object also
	 * change this record.
	 */
	public void setLoginTime(final Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getLoginTime() {
		return this.loginTime;
	}

	/**
	 * Like the login time, this keeps the same Date instance; null is accepted and simply left as
	 * null.
	 */
	public void setLogoutTime(final Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public Date getLogoutTime() {
		return this.logoutTime;
	}

	/**
	 * Any string, including null, is stored; nothing here sets or clears the state from the logout
	 * time.
	 */
	public void setState(final String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setStateInfo(final String stateInfo) {
		this.stateInfo = stateInfo;
	}

	public String getStateInfo() {
		return this.stateInfo;
	}

	/**
	 * The online duration is plain text supplied from outside and is never computed from loginTime
	 * and logoutTime in this class.
	 */
	public void setOnlineTime(final String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getOnlineTime() {
		return this.onlineTime;
	}

}
