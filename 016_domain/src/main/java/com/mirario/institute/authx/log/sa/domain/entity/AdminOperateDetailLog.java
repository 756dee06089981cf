/*
 * JPA entity for one row of TB_L_ADMIN_OPERATE_DETAIL_LOG, a detailed record of an administrative
 * operation. It holds who acted (account, name, identity type, organization), where the request
 * came from (user agent, browser, IP, area, machine type, OS, entry point) and what was done
 * (service, method, operation and data type, content, sensitivity level, time). Rows sharing a uid
 * are ordered by seq. It is a plain mutable bean: codes are kept as free Strings, their allowed
 * values appear only in the column comments, and no accessor validates anything.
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
 * 管理操作明细日志 - 实体（表映射对象）
 *
 */

@Entity
@Table(name = "TB_L_ADMIN_OPERATE_DETAIL_LOG")
@ApiModel(value = "AdminOperateDetailLog", description = "管理操作明细日志")
public class AdminOperateDetailLog extends ABaseDomain{

    /**
     * 版本序列号
     */
    private static final long serialVersionUID = -4051567562955174619L;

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
     * 浏览器/设备
     */
    @Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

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
     * 终端类型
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
     * 管理操作日志唯一标识
     */
    @Column(name = "UID_", columnDefinition = "VARCHAR ( 64 ) NOT NULL COMMENT '管理操作日志唯一标识'")
    @ApiModelProperty(value = "管理操作日志唯一标识")
    private String uid;

    /**
     * 请求顺序(同一个标识递增)
     */
    @Unique
    @Column(name = "SEQ", columnDefinition = "bigint(20) NOT NULL COMMENT '请求顺序(同一个标识递增)'")
    @ApiModelProperty(value = "请求顺序(同一个标识递增)")
    private Long seq;

    /**
     * 操作内容
     */
    @Column(name = "CONTENT", columnDefinition = "VARCHAR ( 500 ) COMMENT '操作内容'")
    @ApiModelProperty(value = "操作内容")
    private String content;

    /**
     * 日志敏感级别
     */
    @Column(name = "LEVEL_", columnDefinition = "VARCHAR ( 20 ) NOT NULL COMMENT '日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)'")
    @ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
    private String level;

    /**
     * 操作时间
     */
    @Column(name = "OPERATE_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '操作时间'")
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    /**
     * 登录端口
     */
    @Column(name = "ENTRY_POINT", columnDefinition = "VARCHAR ( 100 ) COMMENT '登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)'")
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
    private String entryPoint;

    /**
     * 所属服务
     */
    @Column(name = "SPRING_APPLICATION_NAME", columnDefinition = "VARCHAR ( 50 ) COMMENT '所属服务'")
    @ApiModelProperty(value = "所属服务")
    private String springApplicationName;

    /**
     * 调用方法(类_方法)
     */
    @Column(name = "METHOD_NAME", columnDefinition = "VARCHAR ( 50 ) COMMENT '调用方法(类_方法)'")
    @ApiModelProperty(value = "调用方法(类_方法)")
    private String methodName;

    /**
     * 操作类型
     */
    @Column(name = "OPERATE_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)'")
    @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
    private String operateType;

    /**
     * 数据类型
     */
    @Column(name = "DATA_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)'")
    @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String dataType;

    /**
     * JPA needs this no-argument constructor to build instances from rows; every field starts null
     * until a setter fills it.
     */
    public AdminOperateDetailLog() {
    }

    /**
     * ACCOUNT_NAME is declared VARCHAR(100) NOT NULL. That is enforced only by a table created
     * from this column definition, so a null or over-long value fails at write time, not here.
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
     * The identity type code and name are separate NOT NULL columns. Nothing keeps them
     * consistent, so a caller changing one must set the other itself.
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

    /**
     * Organization code and name are likewise independent NOT NULL columns of up to 100
     * characters.
     */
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
     * Raw client string, nullable, limited to 200 characters by its column.
     */
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Expected codes are APP, CHROME, IE, FIREFOX, APPLET or OFFICIAL_ACCOUNT, but any String is
     * accepted.
     */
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

    /**
     * The IP area column is the widest text column here besides content, at 500 characters.
     */
    public void setIpArea(final String ipArea) {
        this.ipArea = ipArea;
    }

    public String getIpArea() {
        return this.ipArea;
    }

    /**
     * Expected codes are PC, PHONE, PAD or UNKNOWN, stored as given.
     */
    public void setMachineType(final String machineType) {
        this.machineType = machineType;
    }

    public String getMachineType() {
        return this.machineType;
    }

    /**
     * The OS code is text: windows is the String "1", not the number 1, and mac, android and ios
     * follow as "2" to "4".
     */
    public void setOs(final String os) {
        this.os = os;
    }

    public String getOs() {
        return this.os;
    }

    /**
     * Stored in column UID_ (VARCHAR(64), NOT NULL). Several detail rows share one uid and are
     * told apart by seq.
     */
    public void setUid(final String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * The column comment says seq increases within one uid, so successive rows for a uid carry
     * values such as 1, 2, 3. This class neither assigns nor checks them. The boxed Long accepts
     * null although the column is NOT NULL.
     */
    public void setSeq(final Long seq) {
        this.seq = seq;
    }

    public Long getSeq() {
        return this.seq;
    }

    /**
     * Operation content, nullable, up to 500 characters.
     */
    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Stored in LEVEL_ (VARCHAR(20), NOT NULL); expected codes are SECRET, IMPORTANT or GENERAL.
     */
    public void setLevel(final String level) {
        this.level = level;
    }

    public String getLevel() {
        return this.level;
    }

    /**
     * The Date is kept by reference, not copied, so changing the caller's Date afterwards changes
     * this entity's operation time. It maps to TIMESTAMP(6).
     */
    public void setOperateTime(final Date operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Returns the stored Date instance itself, so changes to it alter the entity.
     */
    public Date getOperateTime() {
        return this.operateTime;
    }

    /**
     * Expected codes are "1" APP, "2" PC (desktop or mobile browser) and "3" mini program.
     */
    public void setEntryPoint(final String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public String getEntryPoint() {
        return this.entryPoint;
    }

    /**
     * Name of the service that produced the log, up to 50 characters.
     */
    public void setSpringApplicationName(final String springApplicationName) {
        this.springApplicationName = springApplicationName;
    }

    public String getSpringApplicationName() {
        return this.springApplicationName;
    }

    /**
     * Expected in class_method form; the column holds only 50 characters, so a long class and
     * method name can exceed it.
     */
    public void setMethodName(final String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    /**
     * NOT NULL; expected codes are ADD, DELETE, UPDATE, SELECT, ENABLE, DISABLE, IMPORT or EXPORT.
     */
    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return this.operateType;
    }

    /**
     * NOT NULL; expected values are account, user, organization, group or post.
     */
    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return this.dataType;
    }

}
