/*
 * Holds one login session. It carries the same identity, client and authentication fields as
 * AuthenticationLogModel, plus login and logout times, a logout state and the id of the
 * ticket-granting ticket that the session belongs to. It has no result or fail reason and declares
 * no constructor, so Java supplies a public no-argument one and every field starts null. Getters
 * and setters store and return values as given, with no checks. A session row is filled field by
 * field through the setters.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "OnlineLogModel", description = "在线日志")
public class OnlineLogModel implements Serializable {

    /**
     * Fixed stream identifier; changing it makes previously serialized sessions fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5010256175214201819L;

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
    @ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
    private String authnType;
    @ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
    private String authnWay;
    /**
     * os, entryPoint and source store numeric codes as Strings, for example "3" for android, while
     * authnType and authnWay store symbolic names.
     */
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
    private String entryPoint;
    @ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
    private String geoLocation;
    @ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
    private String source;
    /**
     * Both times are Date references; unlike OnlineLogExport they are not yet formatted as text.
     */
    @ApiModelProperty(value = "登陆时间")
    private Date loginTime;
    @ApiModelProperty(value = "退出时间")
    private Date logoutTime;
    /**
     * The annotation gives "1" for a successful logout and empty for a session that expired on its
     * own. The setter accepts anything, so readers can receive either null or an empty string for
     * the expired case.
     */
    @ApiModelProperty(value = "退出状态(1.成功 为空到时间自动失效)")
    private String state;
    /**
     * The only field here without a counterpart in OnlineLogExport, so the ticket id does not
     * reach exported sheets.
     */
    @ApiModelProperty(value = "TGT id")
    private String ticketGrantingTicketId;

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

    /**
     * Keeps the caller's Date object itself, not a copy, so mutating it afterwards changes this
     * session's login time too.
     */
    public void setLoginTime(final Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getLoginTime() {
        return this.loginTime;
    }

    /**
     * Same reference rule as the login time; a null argument simply leaves the logout time unset.
     */
    public void setLogoutTime(final Date logoutTime) {
        this.logoutTime = logoutTime;
    }

    public Date getLogoutTime() {
        return this.logoutTime;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public void setTicketGrantingTicketId(final String ticketGrantingTicketId) {
        this.ticketGrantingTicketId = ticketGrantingTicketId;
    }

    public String getTicketGrantingTicketId() {
        return this.ticketGrantingTicketId;
    }

}
