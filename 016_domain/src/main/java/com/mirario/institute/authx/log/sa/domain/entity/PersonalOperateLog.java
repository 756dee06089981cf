/*
 * Maps one row of TB_L_PERS_OPERATE_LOG to a JPA entity that records a single user operation: who
 * acted (account, name, identity type, organization), from where (user agent, browser, IP and
 * region, terminal type, OS, URL) and what was done (operate type, data type, content, time). Each
 * column's length, nullability and database comment are fixed in its columnDefinition, and the
 * Swagger annotations repeat those descriptions in the API model. The class holds no logic, and
 * each field is read and written only through a plain getter and setter pair.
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
 * No identifier field is declared in this class.
 */
@Entity
@Table(name = "TB_L_PERS_OPERATE_LOG")
@ApiModel(value = "PersonalOperateLog", description = "用户操作日志")
public class PersonalOperateLog extends ABaseDomain {

    private static final long serialVersionUID = -3221934920671903319L;

    /**
     * The six columns from here through ORGANIZATION_NAME are NOT NULL only in their column
     * definitions; the Java fields accept null. A missing value is therefore rejected only by the
     * database when the row is written, and only where the schema was built from these
     * definitions.
     */
    @Column(name = "ACCOUNT_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
    @ApiModelProperty(value = "账号")
    private String accountName;

    @Column(name = "USER_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
    @ApiModelProperty(value = "姓名")
    private String userName;

    @Column(name = "IDENTITY_TYPE_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
    @ApiModelProperty(value = "身份类型代码")
    private String identityTypeCode;

    @Column(name = "IDENTITY_TYPE_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
    @ApiModelProperty(value = "身份类型名称")
    private String identityTypeName;

    @Column(name = "ORGANIZATION_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
    @ApiModelProperty(value = "组织机构代码")
    private String organizationCode;

    @Column(name = "ORGANIZATION_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
    @ApiModelProperty(value = "组织机构名称")
    private String organizationName;

    /**
     * Limited to 200 characters, and the setter neither trims nor truncates. A longer user agent
     * string has to be shortened by the caller, or the outcome depends on how the database handles
     * overlong values.
     */
    @Column(name = "USER_AGENT", columnDefinition = "VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    /**
     * The listed codes (APP, CHROME, IE and so on) are documented only in the column comment. The
     * field is a free String, so nothing here rejects other values.
     */
    @Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    @Column(name = "CONTENT", columnDefinition = "VARCHAR ( 500 ) COMMENT '操作内容'")
    @ApiModelProperty(value = "操作内容")
    private String content;

    @Column(name = "IP", columnDefinition = "VARCHAR ( 100 ) COMMENT 'ip'")
    @ApiModelProperty(value = "ip")
    private String ip;

    @Column(name = "IP_AREA", columnDefinition = "VARCHAR ( 500 ) COMMENT 'IP所在区域'")
    @ApiModelProperty(value = "IP所在区域")
    private String ipArea;

    /**
     * Like BROWSER, the terminal codes PC, PHONE, PAD and UNKNOWN are a documented convention, not
     * an enum.
     */
    @Column(name = "MACHINE_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)'")
    @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * The OS code from the comment is stored as text, for example "3" for android, not in a
     * numeric column.
     */
    @Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    @Column(name = "REMARK", columnDefinition = "VARCHAR ( 100 ) COMMENT '备注'")
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * TIMESTAMP(6) keeps microseconds, but java.util.Date carries only milliseconds. For example,
     * 12:00:00.123 is stored as 12:00:00.123000.
     */
    @Column(name = "OPERATE_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '操作时间'")
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    @Column(name = "URL", columnDefinition = "VARCHAR ( 300 ) COMMENT '请求地址'")
    @ApiModelProperty(value = "请求地址")
    private String url;

    /**
     * Both this column and DATA_TYPE are NOT NULL with room for 50 characters. Their code lists
     * appear only in the comments and are not checked by the entity.
     */
    @Column(name = "OPERATE_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)'")
    @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
    private String operateType;

    @Column(name = "DATA_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)'")
    @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String dataType;

    /**
     * The column is named UID_, not UID, so hand-written SQL must use that name. The field also
     * carries the project's Unique marker and is NOT NULL with a 64-character limit.
     */
    @Unique
    @Column(name = "UID_", columnDefinition = "VARCHAR ( 64 ) NOT NULL COMMENT '用户操作日志唯一标识'")
    @ApiModelProperty(value = "用户操作日志唯一标识")
    private String uid;

    /**
     * Unlike the identity and type columns, SOURCE is nullable.
     */
    @Column(name = "SOURCE", columnDefinition = "VARCHAR ( 50 ) COMMENT '日志来源(个人中心)'")
    @ApiModelProperty(value = "日志来源(个人中心)")
    private String source;

    /**
     * Each setter stores its argument exactly as given, with no null, length or format checks.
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

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getBrowser() {
        return browser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The caller's Date reference is kept as is, so mutating that Date afterwards also changes
     * this entity's value.
     */
    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * Nothing in this class generates the uid. It must be set before persisting because the column
     * is NOT NULL.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
