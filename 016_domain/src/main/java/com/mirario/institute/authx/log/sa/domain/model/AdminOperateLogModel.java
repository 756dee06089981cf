/*
 * Holds one admin operation log entry documented for Swagger: the acting account and user, their
 * client and network details, the time and request URL, what kind of operation was done on which
 * kind of data, and the id of the data touched. It is a plain bean with paired getters and setters
 * and no checks, so coded fields keep whatever string is set. It carries two type fields, dataType
 * for a broad category and operateDataType for the kind of record, plus a uid whose label matches
 * the detail model's uid.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
* 管理操作日志
* 
*/
@ApiModel(value = "AdminOperateLogModel", description="管理操作日志")
public class AdminOperateLogModel implements Serializable {
    /**
     * Fixed serial id; keep it unchanged for as long as earlier serialized instances must still
     * load.
     */
    private static final long serialVersionUID = -7910010608901579729L;

    @ApiModelProperty(value="账号ID")
    private String accountId;

    @ApiModelProperty(value="账号")
    private String accountName;

    @ApiModelProperty(value="姓名")
    private String userName;

    @ApiModelProperty(value="身份类型代码")
    private String identityTypeCode;

    @ApiModelProperty(value="身份类型名称")
    private String identityTypeName;

    @ApiModelProperty(value="组织机构代码")
    private String organizationCode;

    @ApiModelProperty(value="组织机构名称")
    private String organizationName;

    @ApiModelProperty(value="客户端信息(设备信息)")
    private String userAgent;

    /**
     * Browser codes are not validated; values such as CHROME or OFFICIAL_ACCOUNT are stored
     * exactly as given, case included.
     */
    @ApiModelProperty(value="设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    @ApiModelProperty(value="操作内容")
    private String content;

    @ApiModelProperty(value="ip")
    private String ip;

    @ApiModelProperty(value="IP所在区域")
    private String ipArea;

    @ApiModelProperty(value="终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * The codes are digits stored as a String, so "1" matches the label's windows code while a
     * check against the number 1 never matches.
     */
    @ApiModelProperty(value="操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    @ApiModelProperty(value="备注")
    private String remark;

    @ApiModelProperty(value="操作时间")
    private Date operateTime;

    @ApiModelProperty(value="请求地址")
    private String url;

    /**
     * The listed codes differ from the detail model's: GRANT and CANCEL appear only here, while
     * SELECT, ENABLE and DISABLE appear only there. An operateType copied between the two models
     * may therefore fall outside this label's set.
     */
    @ApiModelProperty(value="操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
    private String operateType;

    /**
     * A broad category with uppercase codes; the finer lowercase record kinds go into
     * operateDataType below, whose list matches the detail model's dataType.
     */
    @ApiModelProperty(value="数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
    private String dataType;

    @ApiModelProperty(value="操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String operateDataType;

    /**
     * Paired with operateDataType, together naming the record the operation touched, for example
     * operateDataType user with that user's id.
     */
    @ApiModelProperty(value="操作数据ID")
    private String operateDataId;

    /**
     * Carries the same label as uid in AdminOperateDetailLogModel. That shared label is the only
     * link between the two classes here, since neither refers to the other.
     */
    @ApiModelProperty(value="管理操作日志唯一标识")
    private String uid;

    /**
     * The label names the management center as the source, but any string set here is kept.
     */
    @ApiModelProperty(value="日志来源(管理中心)")
    private String source;

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return this.accountId;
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

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    public String getBrowser() {
        return this.browser;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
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

    public void setMachineType(final String machineType) {
        this.machineType = machineType;
    }

    public String getMachineType() {
        return this.machineType;
    }

    public void setOs(final String os) {
        this.os = os;
    }

    public String getOs() {
        return this.os;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setOperateTime(final Date operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Returns the stored Date itself, not a copy, so changes a caller makes to it show up in this
     * entry.
     */
    public Date getOperateTime() {
        return this.operateTime;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setOperateDataType(final String operateDataType) {
        this.operateDataType = operateDataType;
    }

    public String getOperateDataType() {
        return this.operateDataType;
    }

    public void setOperateDataId(final String operateDataId) {
        this.operateDataId = operateDataId;
    }

    public String getOperateDataId() {
        return this.operateDataId;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
