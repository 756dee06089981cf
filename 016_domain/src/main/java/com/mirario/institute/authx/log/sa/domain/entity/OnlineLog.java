/*
 * JPA entity for table TB_L_ONLINE_LOG that records one login session: who signed in (account,
 * name, identity type, organization), from which client and place (ip, area, user agent, OS,
 * browser, entry point), how they authenticated, which server logged it, the login and logout
 * times, the logout state and the ticket-granting ticket id. Every stored value is a plain String
 * or Date behind a getter/setter pair with no checks. The only derived value is getOnlineTime,
 * which turns the two timestamps into a duration through DateUtils. Swagger annotations label each
 * property for the API docs, and the JPA column definitions supply the SQL type, nullability and
 * database comment used when the schema is generated.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;
import com.mirario.institute.authx.log.common.utils.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The six identity and organization columns are declared NOT NULL, but nothing in this class
 * enforces it, so an entity missing any of them is only rejected by the database when the row is
 * written.
 */
@Entity
@Table(name = "TB_L_ONLINE_LOG")
@ApiModel(value = "OnlineLog", description = "在线日志")
public class OnlineLog extends ABaseDomain {

    /**
     * Fixed so that serialized instances stay readable while the field layout changes; giving it a
     * new value makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 9162928113370930305L;

    /**
     * 账号
     */
    @Column(name = "ACCOUNT_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
    @ApiModelProperty(value = "账号")
    private String accountName;

    /**
     * 姓名
     */
    @Column(name = "USER_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
    @ApiModelProperty(value = "姓名")
    private String userName;

    /**
     * 身份类型代码
     */
    @Column(name = "IDENTITY_TYPE_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
    @ApiModelProperty(value = "身份类型代码")
    private String identityTypeCode;

    /**
     * 身份类型名称
     */
    @Column(name = "IDENTITY_TYPE_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
    @ApiModelProperty(value = "身份类型名称")
    private String identityTypeName;

    /**
     * 组织机构代码
     */
    @Column(name = "ORGANIZATION_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
    @ApiModelProperty(value = "组织机构代码")
    private String organizationCode;

    /**
     * 组织机构名称
     */
    @Column(name = "ORGANIZATION_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
    @ApiModelProperty(value = "组织机构名称")
    private String organizationName;

    /**
     * ip
     */
    @Column(name = "IP", columnDefinition = "VARCHAR ( 100 ) COMMENT 'ip'")
    @ApiModelProperty(value = "ip")
    private String ip;

    /**
     * IP所在区域
     */
    @Column(name = "IP_AREA", columnDefinition = "VARCHAR ( 500 ) COMMENT 'IP所在区域'")
    @ApiModelProperty(value = "IP所在区域")
    private String ipArea;

    /**
     * 客户端信息(设备信息)
     */
    @Column(name = "USER_AGENT", columnDefinition = "VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    /**
     * 认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)
     */
    @Column(name = "AUTHN_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)'")
    @ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
    private String authnType;

    /**
     * 登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)
     */
    @Column(name = "AUTHN_WAY", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)'")
    @ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
    private String authnWay;

    /**
     * 操作系统(1 windows,2 mac,3 android,4 ios)
     */
    @Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    /**
     * 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)
     */
    @Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    /**
     * 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)
     */
    @Column(name = "ENTRY_POINT", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)'")
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
    private String entryPoint;

    /**
     * 地理信息(预留，须由前端传入 请求头中)
     */
    @Column(name = "GEO_LOCATION", columnDefinition = "VARCHAR ( 100 ) COMMENT '地理信息(预留，须由前端传入 请求头中)'")
    @ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
    private String geoLocation;

    /**
     * 日志来源(1 cas-server,2 token-server)
     */
    @Column(name = "SOURCE", columnDefinition = "VARCHAR ( 50 ) COMMENT '日志来源(1 cas-server,2 token-server)'")
    @ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
    private String source;

    /**
     * 登录时间
     */
    @Column(name = "LOGIN_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '登录时间'")
    @ApiModelProperty(value = "登陆时间")
    private Date loginTime;

    /**
     * 退出时间
     */
    @Column(name = "LOGOUT_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '退出时间'")
    @ApiModelProperty(value = "退出时间")
    private Date logoutTime;

    /**
     * 退出状态(1.成功 为空到时间自动失效)
     */
    @Column(name = "STATE", columnDefinition = "VARCHAR ( 20 ) COMMENT '退出状态(1.成功 为空到时间自动失效)'")
    @ApiModelProperty(value = "退出状态(1.成功 为空到时间自动失效)")
    private String state;


    /**
     * TGT id
     */
    @Column(name = "TICKET_GRANTING_TICKET_ID", columnDefinition = "VARCHAR ( 500 ) COMMENT 'TGT id'")
    @ApiModelProperty(value = "TGT id")
    private String ticketGrantingTicketId;


    /**
     * Returns the session length as whatever string DateUtils.calculateTime produces, starting
     * from the login time and ending at the logout time; it reads only the two Date fields and
     * stores nothing.
     */
    public String getOnlineTime() {
        // Both ends are required: a session with no recorded logout time yields null instead of a
        // duration.
        if (null != loginTime && null != logoutTime) {
            // Each Date goes through DateUtils.formatDate before the difference is taken, so the
            // result is only as precise as that format, even though the columns hold TIMESTAMP(6)
            // values; the argument order is login first, logout second.
            return DateUtils.calculateTime(DateUtils.formatDate(loginTime),
                    DateUtils.formatDate(logoutTime));
        }
        // Callers that display this value must handle null, since no empty string or zero duration
        // is returned.
        return null;
    }


    /**
     * Like every setter here, this stores the value as given, with no trimming or length check; a
     * value longer than its VARCHAR width is caught, if at all, only by the database on flush.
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

    /**
     * Holds the numeric code as a string (for example "1"), not the operating system's name, so
     * comparisons must use the code text.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

    /**
     * Values are stored as the upper-case codes from the column comment; nothing here maps them to
     * display names.
     */
    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getBrowser() {
        return browser;
    }

    /**
     * Also a numeric code kept as text, in the same way as os.
     */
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

    /**
     * The source code tells which server produced the row; it is not derived from any other field.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    /**
     * The Date reference itself is kept, not a copy, so later changes to the caller's Date object
     * also change this entity and the result of getOnlineTime.
     */
    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Returns the stored reference; changing the returned Date changes the entity.
     */
    public Date getLoginTime() {
        return loginTime;
    }

    /**
     * Once both this and loginTime are set, getOnlineTime returns a duration instead of null; the
     * reference is kept uncopied, as with loginTime.
     */
    public void setLogoutTime(Date logoutTime) {
        this.logoutTime = logoutTime;
    }

    public Date getLogoutTime() {
        return logoutTime;
    }

    /**
     * State is set independently of logoutTime; neither setter checks that a successful state
     * comes with a logout time, so the two can disagree.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }


    /**
     * The column allows up to 500 characters, more than any other text column here, which leaves
     * room for long ticket ids.
     */
    public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
        this.ticketGrantingTicketId = ticketGrantingTicketId;
    }

    public String getTicketGrantingTicketId() {
        return ticketGrantingTicketId;
    }
}
