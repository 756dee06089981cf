package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * Swagger model for a top-level application call record; it shares the identity and device fields
 * with the detail model but adds remark, url and source and has no seq.
 */
@ApiModel(value = "ApplyCallLogModel", description = "应用调用日志")
public class ApplyCallLogModel implements Serializable {

    /**
     * Fixed serial version, distinct from the detail model; keep it when fields are added so
     * stored serialized forms still load.
     */
    private static final long serialVersionUID = 5132490972149483276L;

    /**
     * 账号ID
     */
    @ApiModelProperty(value = "账号ID")
    private String accountId;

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
     * 客户端信息(设备信息)
     */
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    /**
     * 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)
     */
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;


    /**
     * 操作内容
     */
    @ApiModelProperty(value = "操作内容")
    private String content;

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
     * 终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)
     */
    @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * 操作系统(1 windows,2 mac,3 android,4 ios)
     */
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 操作时间
     */
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    /**
     * 请求地址
     */
    @ApiModelProperty(value = "请求地址")
    private String url;


    /**
     * 应用调用日志唯一标识
     */
    @ApiModelProperty(value = "应用调用日志唯一标识")
    private String uid;

    /**
     * 日志来源(POA)
     */
    @ApiModelProperty(value = "日志来源(POA)")
    private String source;

    /**
     * Public no-arg constructor lets JSON and bean mappers build the object before filling fields
     * through setters.
     */
    public ApplyCallLogModel() {
    }


    /**
     * 设置 账号ID
     *
     * @param accountId 账号ID
     */
    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * 获取 账号ID
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 设置 账号
     *
     * @param accountName 账号
     */
    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    /**
     * 获取 账号
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * 设置 姓名
     *
     * @param userName 姓名
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * 获取 姓名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置 身份类型代码
     *
     * @param identityTypeCode 身份类型代码
     */
    public void setIdentityTypeCode(final String identityTypeCode) {
        this.identityTypeCode = identityTypeCode;
    }

    /**
     * 获取 身份类型代码
     */
    public String getIdentityTypeCode() {
        return identityTypeCode;
    }


    /**
     * 设置 身份类型名称
     *
     * @param identityTypeName 身份类型名称
     */
    public void setIdentityTypeName(final String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    /**
     * 获取 身份类型名称
     */
    public String getIdentityTypeName() {
        return identityTypeName;
    }

    /**
     * 设置 组织机构代码
     */
    public void setOrganizationCode(final String organizationCode) {
        this.organizationCode = organizationCode;
    }

    /**
     * 获取 组织机构代码
     */
    public String getOrganizationCode() {
        return organizationCode;
    }

    /**
     * 设置 组织机构名称
     */
    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * 获取 组织机构名称
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * 设置 客户端信息(设备信息)
     *
     * @param userAgent 客户端信息(设备信息)
     */
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 获取 客户端信息(设备信息)
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 设置 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)
     *
     * @param browser 设备/浏览器
     */
    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    /**
     * 获取 设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)
     */
    public String getBrowser() {
        return browser;
    }

    /**
     * 设置 操作内容
     *
     * @param content 操作内容
     */
    public void setContent(final String content) {
        this.content = content;
    }

    /**
     * 获取 操作内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置 ip
     *
     * @param ip ip
     */
    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * 获取 ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置 IP所在区域
     */
    public void setIpArea(final String ipArea) {
        this.ipArea = ipArea;
    }

    /**
     * 获取 IP所在区域
     */
    public String getIpArea() {
        return ipArea;
    }

    /**
     * 设置 终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)
     *
     * @param machineType 终端类型
     */
    public void setMachineType(final String machineType) {
        this.machineType = machineType;
    }

    /**
     * 获取 终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)
     */
    public String getMachineType() {
        return machineType;
    }


    /**
     * 设置 操作系统(1 windows,2 mac,3 android,4 ios)
     *
     * @param os 操作系统
     */
    public void setOs(final String os) {
        // Operating system uses numeric code strings, the same scheme as the detail model, so both
        // can be compared directly.
        this.os = os;
    }

    /**
     * 获取 操作系统(1 windows,2 mac,3 android,4 ios)
     */
    public String getOs() {
        return os;
    }

    /**
     * 设置 备注
     *
     * @param remark 备注
     */
    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * 获取 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置 操作时间
     *
     * @param operateTime 操作时间
     */
    public void setOperateTime(final Date operateTime) {
        // Stores the caller's Date reference without copying; mutating it afterwards changes this
        // record's time.
        this.operateTime = operateTime;
    }

    /**
     * 获取 操作时间
     */
    public Date getOperateTime() {
        return operateTime;
    }

    /**
     * 设置 请求地址
     *
     * @param url 请求地址
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * 获取 请求地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置 应用调用日志唯一标识
     */
    public void setUid(final String uid) {
        // This uid identifies the call record; the class itself does not enforce uniqueness.
        this.uid = uid;
    }

    /**
     * 获取 应用调用日志唯一标识
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置 日志来源(POA)
     */
    public void setSource(final String source) {
        // Source is plain text; the description lists POA as the expected value but any string is
        // accepted.
        this.source = source;
    }

    /**
     * 获取 日志来源(POA)
     */
    public String getSource() {
        return source;
    }
}
