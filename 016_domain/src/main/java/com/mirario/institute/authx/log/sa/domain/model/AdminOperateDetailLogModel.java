/*
 * Holds one detail entry of an admin operation: who acted (account, user, identity, organization),
 * from which client and network (user agent, browser, IP and its area, terminal type, OS, entry
 * point), and what ran (service, method, operation and data type, content, level, time). The class
 * has no logic beyond paired getters and setters, so every value, including the coded ones, is
 * stored as given with no checking. The Swagger labels list the expected codes, and uid plus seq
 * place the entry within one operation.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "AdminOperateDetailLogModel", description="管理操作明细日志")
public class AdminOperateDetailLogModel implements Serializable {
    /**
     * An explicit value keeps the serialized form stable across rebuilds; change it only when old
     * serialized instances should stop loading.
     */
    private static final long serialVersionUID = 7446018611732365751L;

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
     * Stored as free text, and the codes in the label such as CHROME or APPLET are not enforced,
     * so code that compares values must match their exact case.
     */
    @ApiModelProperty(value="设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    @ApiModelProperty(value="ip")
    private String ip;

    @ApiModelProperty(value="IP所在区域")
    private String ipArea;

    @ApiModelProperty(value="终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * The OS codes are digits kept as a String, so a check must use "3" rather than 3;
     * os.equals(3) is always false because an Integer never equals a String.
     */
    @ApiModelProperty(value="操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    @ApiModelProperty(value="管理操作日志唯一标识")
    private String uid;

    /**
     * Boxed Long, so it may be null, and unboxing it to sort the entries of one uid then throws
     * NullPointerException. The label says it rises within one uid, for example 1, 2, 3, but
     * nothing here assigns or checks it.
     */
    @ApiModelProperty(value="请求顺序(同一个标识递增)")
    private Long seq;

    @ApiModelProperty(value="操作内容")
    private String content;

    /**
     * Level is free text; the label names SECRET, IMPORTANT and GENERAL, and any other string is
     * stored unchanged.
     */
    @ApiModelProperty(value="日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
    private String level;

    @ApiModelProperty(value="操作时间")
    private Date operateTime;

    /**
     * Entry point codes 1 to 3 are kept as a String, just like os.
     */
    @ApiModelProperty(value="登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
    private String entryPoint;

    @ApiModelProperty(value="所属服务")
    private String springApplicationName;

    /**
     * The label gives the form class_method for this value, which is stored as passed.
     */
    @ApiModelProperty(value="调用方法(类_方法)")
    private String methodName;

    @ApiModelProperty(value="操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
    private String operateType;

    /**
     * The lowercase codes listed here (account, user, organization, group, post) match those
     * labelled for operateDataType in AdminOperateLogModel, whose own dataType uses USER, GRANT,
     * CONFIG and OTHER. Copying dataType straight across therefore puts one code set into a field
     * labelled for the other.
     */
    @ApiModelProperty(value="数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String dataType;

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

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setSeq(final Long seq) {
        this.seq = seq;
    }

    /**
     * Returns the boxed value, which is null if it was never set.
     */
    public Long getSeq() {
        return this.seq;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getLevel() {
        return this.level;
    }

    public void setOperateTime(final Date operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Returns the stored Date object itself, not a copy, so mutating it alters this model.
     */
    public Date getOperateTime() {
        return this.operateTime;
    }

    public void setEntryPoint(final String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public String getEntryPoint() {
        return this.entryPoint;
    }

    public void setSpringApplicationName(final String springApplicationName) {
        this.springApplicationName = springApplicationName;
    }

    public String getSpringApplicationName() {
        return this.springApplicationName;
    }

    public void setMethodName(final String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return this.methodName;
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
}
