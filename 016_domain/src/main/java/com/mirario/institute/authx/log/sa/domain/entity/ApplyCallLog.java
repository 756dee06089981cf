/*
 * Describes one row of TB_L_APPLY_CALL_LOG, the summary record of an application call. It holds
 * who made the call (account, person, identity type, organization) and where it came from (raw
 * user agent, browser, IP and region, terminal, OS). It also holds what was requested (URL,
 * content, remark), when, and the log source. Each field maps through @Column to an explicitly
 * named and defined column, and the Swagger annotations label the same fields for API docs. uid
 * identifies the call and carries @Unique here, while ApplyCallDetailLog repeats the same UID_
 * column on each per-request row alongside a seq.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.annotations.Unique;
import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Table and column names are written out, so a Java field rename leaves the schema alone, while a
 * change to a name string retargets the mapping.
 */
@Entity
@Table(name = "TB_L_APPLY_CALL_LOG")
@ApiModel(value = "ApplyCallLog", description = "应用调用日志")
public class ApplyCallLog extends ABaseDomain {
    /**
     * Fixed serialization version, distinct from the detail entity's; changing it breaks reading
     * back instances serialized under the old value.
     */
    private static final long serialVersionUID = -7287771386007007186L;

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
     * 客户端信息(设备信息)
     */
    @Column(name = "USER_AGENT", columnDefinition = "VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    /**
     * 设备/浏览器 APP 应用程序, CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号
     */
    @Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    /**
     * 操作内容
     */
    @Column(name = "CONTENT", columnDefinition = "VARCHAR ( 500 ) COMMENT '操作内容'")
    @ApiModelProperty(value = "操作内容")
    private String content;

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
     * 终端类型 PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型
     */
    @Column(name = "MACHINE_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)'")
    @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * 操作系统
     */
    @Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    /**
     * 备注
     */
    @Column(name = "REMARK", columnDefinition = "VARCHAR ( 100 ) COMMENT '备注'")
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 操作时间
     */
    @Column(name = "OPERATE_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '操作时间'")
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    /**
     * 请求地址
     */
    @Column(name = "URL", columnDefinition = "VARCHAR ( 300 ) COMMENT '请求地址'")
    @ApiModelProperty(value = "请求地址")
    private String url;

    /**
     * 应用调用日志唯一标识
     */
    @Unique
    @Column(name = "UID_", columnDefinition = "VARCHAR ( 64 ) NOT NULL COMMENT '应用调用日志唯一标识'")
    @ApiModelProperty(value = "应用调用日志唯一标识")
    private String uid;

    /**
     * 日志来源 POA
     */
    @Column(name = "SOURCE", columnDefinition = "VARCHAR ( 50 ) COMMENT '日志来源(POA)'")
    @ApiModelProperty(value = "日志来源(POA)")
    private String source;

    /**
     * Setters do no validation. ACCOUNT_NAME and the other identity columns through
     * ORGANIZATION_NAME are NOT NULL, so they must be set before the row is written, while the
     * client and request fields may stay null.
     */
    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setIdentityTypeCode(final String identityTypeCode) {
        this.identityTypeCode = identityTypeCode;
    }

    public String getIdentityTypeCode() {
        return identityTypeCode;
    }

    public void setIdentityTypeName(final String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    public String getIdentityTypeName() {
        return identityTypeName;
    }

    public void setOrganizationCode(final String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * Raw client description, kept apart from the coded browser, machineType and os fields; its
     * column allows 200 characters, and nothing here shortens a longer value.
     */
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    public String getBrowser() {
        return browser;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setIpArea(final String ipArea) {
        this.ipArea = ipArea;
    }

    public String getIpArea() {
        return ipArea;
    }

    public void setMachineType(final String machineType) {
        this.machineType = machineType;
    }

    public String getMachineType() {
        return machineType;
    }

    /**
     * Stored as text; the column comment gives codes 1 to 4 for windows, mac, android and ios.
     */
    public void setOs(final String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

    /**
     * Free text of up to 100 characters, separate from content, whose column allows 500.
     */
    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Keeps the caller's Date object, not a copy, so later changes to that Date show up in this
     * entity; the column is TIMESTAMP(6).
     */
    public void setOperateTime(final Date operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Returns the stored Date itself, so mutating the result alters the entity.
     */
    public Date getOperateTime() {
        return operateTime;
    }

    /**
     * Request address limited to 300 characters by the URL column, with any query string counting
     * toward that length.
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The column comment names POA as the source; the column is nullable and holds up to 50
     * characters.
     */
    public void setSource(final String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

}
