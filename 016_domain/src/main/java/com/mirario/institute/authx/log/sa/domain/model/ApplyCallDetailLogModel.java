package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * Swagger model for one detail entry of an application call; every field is nullable and the class
 * does no validation, so enum-like values arrive as free text.
 */
@ApiModel(value = "ApplyCallDetailLogModel", description = "应用调用明细日志")
public class ApplyCallDetailLogModel implements Serializable {

    /**
     * Fixed serial version: changing it breaks deserialization of instances serialized under the
     * old value; adding fields keeps compatibility.
     */
    private static final long serialVersionUID = 2813737973578700584L;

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
     * 管理操作日志唯一标识
     */
    @ApiModelProperty(value = "管理操作日志唯一标识")
    private String uid;

    /**
     * 请求顺序(同一个标识递增)
     */
    @ApiModelProperty(value = "请求顺序(同一个标识递增)")
    private Long seq;

    /**
     * 操作内容
     */
    @ApiModelProperty(value = "操作内容")
    private String content;

    /**
     * 日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)
     */
    @ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
    private String level;

    /**
     * 操作时间
     */
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    /**
     * 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)
     */
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
    private String entryPoint;

    /**
     * 所属服务
     */
    @ApiModelProperty(value = "所属服务")
    private String springApplicationName;

    /**
     * 调用方法(类_方法)
     */
    @ApiModelProperty(value = "调用方法(类_方法)")
    private String methodName;

    /**
     * 操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)
     */
    @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
    private String operateType;

    /**
     * 数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)
     */
    @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String dataType;


    /**
     * No-arg constructor is needed by serializers and mappers that instantiate the bean before
     * calling setters.
     */
    public ApplyCallDetailLogModel() {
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
        // Operating system is stored as a numeric code string such as "1", not as a name, unlike
        // browser and machineType, which use upper-case names.
        this.os = os;
    }

    /**
     * 获取 操作系统(1 windows,2 mac,3 android,4 ios)
     */
    public String getOs() {
        return os;
    }
    /**
     * 设置 管理操作日志唯一标识
     *
     * @param uid 管理操作日志唯一标识
     */
    public void setUid(final String uid) {
        this.uid = uid;
    }

    /**
     * 获取 管理操作日志唯一标识
     */
    public String getUid() {
        // Uid is the grouping key for seq: several detail rows may share one uid and are told
        // apart only by seq.
        return uid;
    }

    /**
     * 设置 请求顺序(同一个标识递增)
     */
    public void setSeq(final Long seq) {
        // Sequence is a boxed Long, so null means no order was recorded; ordering within one uid
        // relies on callers supplying increasing values.
        this.seq = seq;
    }

    /**
     * 获取 请求顺序(同一个标识递增)
     */
    public Long getSeq() {
        return seq;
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
     * 设置 日志敏感级别
     */
    public void setLevel(final String level) {
        this.level = level;
    }
    /**
     * 获取 日志敏感级别
     */
    public String getLevel() {
        return level;
    }
    /**
     * 设置 操作时间
     *
     * @param operateTime 操作时间
     */
    public void setOperateTime(final Date operateTime) {
        // The Date reference is stored as given, so later changes to the caller's Date object show
        // up here too.
        this.operateTime = operateTime;
    }

    /**
     * 获取 操作时间
     */
    public Date getOperateTime() {
        return operateTime;
    }

    /**
     * 设置 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)
     *
     * @param entryPoint 登录端口
     */
    public void setEntryPoint(final String entryPoint) {
        // Entry point is also a code string ("1", "2", "3"); browsers on both PC and mobile fall
        // under "2", so a mobile device can still report entry point 2.
        this.entryPoint = entryPoint;
    }

    /**
     * 获取 登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)
     */
    public String getEntryPoint() {
        return entryPoint;
    }

    /**
     * 设置 所属服务
     */
    public void setSpringApplicationName(final String springApplicationName) {
        this.springApplicationName = springApplicationName;
    }

    /**
     * 获取 所属服务
     *
     */
    public String getSpringApplicationName() {
        return springApplicationName;
    }

    /**
     * 设置 调用方法(类_方法)
     */
    public void setMethodName(final String methodName) {
        // Method name is expected as class and method joined by an underscore, per the field
        // description; nothing here checks the format.
        this.methodName = methodName;
    }

    /**
     * 获取 调用方法(类_方法)
     *
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * 设置 操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)
     */
    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }

    /**
     * 获取 操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)
     */
    public String getOperateType() {
        return operateType;
    }
    /**
     * 设置 数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)
     */
    public void setDataType(final String dataType) {
        // Data type values are lower-case (account, user, ...), while operateType values are
        // upper-case; matching is case-sensitive on plain strings.
        this.dataType = dataType;
    }

    /**
     * 获取 数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)
     */
    public String getDataType() {
        return dataType;
    }

}
