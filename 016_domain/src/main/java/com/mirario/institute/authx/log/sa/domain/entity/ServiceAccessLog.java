package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One row per access to an application, stored in TB_L_SERVICE_ACCESS_LOG; id and other shared
 * columns come from ABaseDomain, so this class only adds the access-specific columns.
 */
@Entity
@Table(name = "TB_L_SERVICE_ACCESS_LOG")
@ApiModel( value = "ServiceAccessLog", description = "应用访问日志")
public class ServiceAccessLog extends ABaseDomain {

	/**
	 * Fixed so that serialized instances stay compatible while the field list changes; change it
	 * only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = -2406341431518421728L;

	/**
	 * The account, user, identity and organization columns below are all NOT NULL, so a row cannot
	 * be saved until every one of them is set, even when the value is not known yet.
	 */
	@Column(name = "ACCOUNT_NAME", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
	@ApiModelProperty( value = "账号")
	private String accountName;
	
	@Column(name = "USER_NAME", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
	@ApiModelProperty( value = "姓名")
	private String userName;
	
	@Column(name = "IDENTITY_TYPE_CODE", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
	@ApiModelProperty( value = "身份类型代码")
	private String identityTypeCode;
	
	@Column(name = "IDENTITY_TYPE_NAME", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
	@ApiModelProperty( value = "身份类型名称")
	private String identityTypeName;
	
	@Column(name = "ORGANIZATION_CODE", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
	@ApiModelProperty( value = "组织机构代码")
	private String organizationCode;
	
	@Column(name = "ORGANIZATION_NAME", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
	@ApiModelProperty( value = "组织机构名称")
	private String organizationName;

	/**
	 * The client columns from IP to SOURCE allow NULL, so a log row can be written without any
	 * device or location details.
	 */
	@Column(name = "IP", columnDefinition="VARCHAR ( 100 ) COMMENT 'ip'")
	@ApiModelProperty( value = "ip")
	private String ip;

	/**
	 * Allows up to 500 characters, five times the IP column, so a long region description fits.
	 */
	@Column(name = "IP_AREA", columnDefinition="VARCHAR ( 500 ) COMMENT 'IP所在区域'")
	@ApiModelProperty( value = "IP所在区域")
	private String ipArea;

	/**
	 * Limited to 200 characters, while full browser User-Agent strings are often longer, so
	 * callers should shorten the value or saving may fail, depending on the database's strict
	 * mode.
	 */
	@Column(name = "USER_AGENT", columnDefinition="VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
	@ApiModelProperty( value = "客户端信息(设备信息)")
	private String userAgent;
	
	/**
	 * Stored as free text, not an enum; the codes listed in the column comment are the expected
	 * values, but the entity does not check them.
	 */
	@Column(name = "AUTHN_TYPE", columnDefinition="VARCHAR ( 100 ) COMMENT '认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)'")
	@ApiModelProperty( value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
	private String authnType;

	@Column(name = "AUTHN_WAY", columnDefinition="VARCHAR ( 100 ) COMMENT '登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)'")
	@ApiModelProperty( value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
	private String authnWay;

	/**
	 * Holds numeric codes as text (for example "1" for windows), so filters must compare strings,
	 * not numbers.
	 */
	@Column(name = "OS", columnDefinition="VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
	@ApiModelProperty( value = "操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;

	@Column(name = "BROWSER", columnDefinition="VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
	@ApiModelProperty( value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;

	/**
	 * Also numeric codes stored as text, in the same way as OS.
	 */
	@Column(name = "ENTRY_POINT", columnDefinition="VARCHAR ( 100 ) COMMENT '登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)'")
	@ApiModelProperty( value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
	private String entryPoint;

	/**
	 * Reserved; the front end must supply this value in a request header, and nothing in this
	 * class fills it in.
	 */
	@Column(name = "GEO_LOCATION", columnDefinition="VARCHAR ( 100 ) COMMENT '地理信息(预留，须由前端传入 请求头中)'")
	@ApiModelProperty( value = "地理信息(预留，须由前端传入 请求头中)")
	private String geoLocation;

	/**
	 * Numeric code as text telling which server wrote the row; a row can be attributed only if the
	 * writer sets it.
	 */
	@Column(name = "SOURCE", columnDefinition="VARCHAR ( 50 ) COMMENT '日志来源(1 cas-server,2 token-server)'")
	@ApiModelProperty( value = "日志来源(1 cas-server,2 token-server)")
	private String source;

	/**
	 * The three service columns are NOT NULL, so every access row has to name its target
	 * application.
	 */
	@Column(name = "SERVICE_ID", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '访问应用ID'")
	@ApiModelProperty( value = "访问应用ID")
	private String serviceId;

	@Column(name = "SERVICE_NAME", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '访问应用名称'")
	@ApiModelProperty( value = "访问应用名称")
	private String serviceName;

	/**
	 * Limited to 100 characters; service URLs with long paths or query strings can go over this.
	 */
	@Column(name = "SERVICE_URL", columnDefinition="VARCHAR ( 100 ) NOT NULL COMMENT '访问应用地址'")
	@ApiModelProperty( value = "访问应用地址")
	private String serviceUrl;

	/**
	 * Marks the start of the access; ACCESSED_TIME marks the end, when service ticket validation
	 * is done. Both allow NULL, so a row can be saved before the access finishes. Their difference
	 * gives the duration, e.g. 10:00:00.000 to 10:00:00.250 is 250 ms. TIMESTAMP(6) stores down to
	 * microseconds.
	 */
	@Column(name = "ACCESSING_TIME", columnDefinition="TIMESTAMP ( 6 ) COMMENT '访问时间(开始)'")
	@ApiModelProperty( value = "访问时间(开始)")
	private Date accessingTime;

	@Column(name = "ACCESSED_TIME", columnDefinition="TIMESTAMP ( 6 ) COMMENT '访问时间(结束、ST校验完成)'")
	@ApiModelProperty( value = "访问时间(结束、ST校验完成)")
	private Date accessedTime;

	/**
	 * Ticket ids get 500 characters, far more than other identifiers here, so long ticket strings
	 * are kept whole.
	 */
	@Column(name = "TICKET_GRANTING_TICKET_ID", columnDefinition="VARCHAR ( 500 ) COMMENT 'TGT id'")
	@ApiModelProperty( value = "TGT id")
	private String ticketGrantingTicketId;
	
	@Column(name = "SERVICE_TICKET_ID", columnDefinition="VARCHAR ( 500 ) COMMENT 'ST id'")
	@ApiModelProperty( value = "ST id")
	private String serviceTicketId;
	
	/**
	 * @param accountName the accountName to set
	 */
	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}
	
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param identityTypeCode the identityTypeCode to set
	 */
	public void setIdentityTypeCode(final String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}

	/**
	 * @return the identityTypeCode
	 */
	public String getIdentityTypeCode() {
		return identityTypeCode;
	}

	/**
	 * @param identityTypeName the identityTypeName to set
	 */
	public void setIdentityTypeName(final String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	/**
	 * @return the identityTypeName
	 */
	public String getIdentityTypeName() {
		return identityTypeName;
	}
	
	/**
	 * @param organizationCode the organizationCode to set
	 */
	public void setOrganizationCode(final String organizationCode) {
		this.organizationCode = organizationCode;
	}

	/**
	 * @return the organizationCode
	 */
	public String getOrganizationCode() {
		return organizationCode;
	}

	/**
	 * @param organizationName the organizationName to set
	 */
	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * @return the organizationName
	 */
	public String getOrganizationName() {
		return organizationName;
	}
	
	/**
	 * @param ip the ip to set
	 */
	public void setIp(final String ip) {
		this.ip = ip;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}
	
	/**
	 * @param ipArea the ipArea to set
	 */
	public void setIpArea(final String ipArea) {
		this.ipArea = ipArea;
	}

	/**
	 * @return the ipArea
	 */
	public String getIpArea() {
		return ipArea;
	}
	
	/**
	 * @param userAgent the userAgent to set
	 */
	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * @return the userAgent
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * @param authnType the authnType to set
	 */
	public void setAuthnType(final String authnType) {
		this.authnType = authnType;
	}

	/**
	 * @return the authnType
	 */
	public String getAuthnType() {
		return authnType;
	}

	/**
	 * @param authnWay the authnWay to set
	 */
	public void setAuthnWay(final String authnWay) {
		this.authnWay = authnWay;
	}

	/**
	 * @return the authnWay
	 */
	public String getAuthnWay() {
		return authnWay;
	}

	/**
	 * @param os the os to set
	 */
	public void setOs(final String os) {
		this.os = os;
	}

	/**
	 * @return the os
	 */
	public String getOs() {
		return os;
	}

	/**
	 * @param browser the browser to set
	 */
	public void setBrowser(final String browser) {
		this.browser = browser;
	}

	/**
	 * @return the browser
	 */
	public String getBrowser() {
		return browser;
	}

	/**
	 * @param entryPoint the entryPoint to set
	 */
	public void setEntryPoint(final String entryPoint) {
		this.entryPoint = entryPoint;
	}

	/**
	 * @return the entryPoint
	 */
	public String getEntryPoint() {
		return entryPoint;
	}

	/**
	 * @param geoLocation the geoLocation to set
	 */
	public void setGeoLocation(final String geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * @return the geoLocation
	 */
	public String getGeoLocation() {
		return geoLocation;
	}
	
	/**
	 * @param source the source to set
	 */
	public void setSource(final String source) {
		this.source = source;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * @param serviceId the serviceId to set
	 */
	public void setServiceId(final String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @return the serviceId
	 */
	public String getServiceId() {
		return serviceId;
	}
	
	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(final String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * @param serviceUrl the serviceUrl to set
	 */
	public void setServiceUrl(final String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	/**
	 * @return the serviceUrl
	 */
	public String getServiceUrl() {
		return serviceUrl;
	}
	
	/**
	 * @param accessingTime the accessingTime to set
	 */
	public void setAccessingTime(final Date accessingTime) {
		this.accessingTime = accessingTime;
	}

	/**
	 * @return the accessingTime
	 */
	public Date getAccessingTime() {
		return accessingTime;
	}
	
	/**
	 * @param accessedTime the accessedTime to set
	 */
	public void setAccessedTime(final Date accessedTime) {
		this.accessedTime = accessedTime;
	}

	/**
	 * @return the accessedTime
	 */
	public Date getAccessedTime() {
		return accessedTime;
	}
	
	/**
	 * @param ticketGrantingTicketId the ticketGrantingTicketId to set
	 */
	public void setTicketGrantingTicketId(final String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	/**
	 * @return the ticketGrantingTicketId
	 */
	public String getTicketGrantingTicketId() {
		return ticketGrantingTicketId;
	}

	/**
	 * @param serviceTicketId the serviceTicketId to set
	 */
	public void setServiceTicketId(final String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
	}

	/**
	 * @return the serviceTicketId
	 */
	public String getServiceTicketId() {
		return serviceTicketId;
	}

	
}
