/*
 * Holds one authentication attempt as a plain bean. It records who tried (account, name, identity
 * type, organization), where the attempt came from (IP, its area, user agent, OS, browser, entry
 * point, geolocation), how they authenticated, which server logged it, when, and whether it
 * succeeded and why not. Every field is a private String except authnTime, which is a Date. Each
 * field has a plain getter and setter with no checks, so any value, including null, is stored as
 * given. The Swagger annotations only describe the fields and their code sets; nothing in the
 * class checks a value against those sets.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "AuthenticationLogModel", description = "登录日志")
public class AuthenticationLogModel implements Serializable {
    /**
     * Fixed stream identifier: changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4056949119372816257L;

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
     * authnType and authnWay hold symbolic names such as PC or SMS_CODE, while os, entryPoint and
     * source hold numeric codes such as "1". Both kinds are Strings, so compare them with equals,
     * not as numbers.
     */
    @ApiModelProperty(value = "认证方式(PC 电脑端,PHONE 手机端,UNKNOWN 其他)")
    private String authnType;
    @ApiModelProperty(value = "登录方式(ACCOUNT 账号登录,SECURE_MOBILE 安全手机,SECURE_EMAIL_ADDRESS 安全邮箱,CERTIFICATE_NUMBER 证件号码,SMS_CODE 手机动态验证码,QR_CODE 移动端扫码,FEDERATION 第三方登录)")
    private String authnWay;
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器)）,3 微信小程序)")
    private String entryPoint;
    /**
     * Nothing in this class fills geoLocation, so it stays null unless a caller sets it from the
     * request header that the annotation describes.
     */
    @ApiModelProperty(value = "地理信息(预留，须由前端传入 请求头中)")
    private String geoLocation;
    @ApiModelProperty(value = "日志来源(1 cas-server,2 token-server)")
    private String source;
    @ApiModelProperty(value = "认证时间")
    private Date authnTime;
    /**
     * authnResult and authnFailReason are independent strings. Nothing here clears the reason when
     * the result is "1", so readers should check the result before trusting the reason.
     */
    @ApiModelProperty(value = "认证结果(1 成功,2 失败)")
    private String authnResult;
    /**
     * Reasons are single codes, for example "5" for a locked account. One record holds only one
     * reason even if several applied.
     */
    @ApiModelProperty(value = "认证失败原因(1 密码错误、2 手机动态验证码错误、3 移动端扫码失败、4 第三方登录失败、5 账号锁定、6 账号冻结、7 账号失效、8 账号未激活)")
    private String authnFailReason;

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
     * Stores the caller's Date reference without copying it. A later change to that Date object
     * shows up in this bean, and the getter hands out the same object.
     */
    public void setAuthnTime(final Date authnTime) {
        this.authnTime = authnTime;
    }

    public Date getAuthnTime() {
        return this.authnTime;
    }

    public void setAuthnResult(final String authnResult) {
        this.authnResult = authnResult;
    }

    public String getAuthnResult() {
        return this.authnResult;
    }

    public void setAuthnFailReason(final String authnFailReason) {
        this.authnFailReason = authnFailReason;
    }

    public String getAuthnFailReason() {
        return this.authnFailReason;
    }

    /**
     * Leaves every field null; instances are built empty and filled through the setters.
     */
    public AuthenticationLogModel() {
    }

}
