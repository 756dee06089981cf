/*
 * A JPA entity that maps one row of TB_L_ADMIN_OPERATE_LOG, recording one administrative
 * operation. The row holds who acted (account, name, identity type, organization), the client it
 * came from (user agent, browser, IP and area, terminal type, OS, URL), what was done (operation
 * type, the two data-type classifications, target id, content), when it happened, a unique uid and
 * a source. Every field is a plain String except the Date operate time. The accessors only assign
 * or return values, with no checks or conversion. The NOT NULL and length limits exist only in
 * each columnDefinition, so they apply only when the schema is generated from these mappings, and
 * the database enforces them at insert.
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
 * 管理操作日志
 *
 */
@Entity
@Table(name = "TB_L_ADMIN_OPERATE_LOG")
@ApiModel(value = "AdminOperateLog", description = "管理操作日志")
public class AdminOperateLog extends ABaseDomain {

    /**
     * Fixes the serialized form of the class, so changing this value stops earlier serialized
     * instances from deserializing.
     */
    private static final long serialVersionUID = 6437306407829638760L;

    /**
     * This column is required and holds up to 100 characters, but the setter accepts null or
     * longer text, so such values fail only when the row is written.
     */
    @Column(name = "ACCOUNT_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '账号'")
    @ApiModelProperty(value = "账号")
    private String accountName;

    @Column(name = "USER_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '姓名'")
    @ApiModelProperty(value = "姓名")
    private String userName;

    /**
     * The identity type code and its display name are stored as two independent required columns,
     * and nothing here keeps them consistent, so the caller must set both from the same source.
     */
    @Column(name = "IDENTITY_TYPE_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型代码'")
    @ApiModelProperty(value = "身份类型代码")
    private String identityTypeCode;

    @Column(name = "IDENTITY_TYPE_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '身份类型名称'")
    @ApiModelProperty(value = "身份类型名称")
    private String identityTypeName;

    /**
     * The organization code is paired with the name below in the same way: both are required and
     * are set separately by the caller.
     */
    @Column(name = "ORGANIZATION_CODE", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构代码'")
    @ApiModelProperty(value = "组织机构代码")
    private String organizationCode;

    @Column(name = "ORGANIZATION_NAME", columnDefinition = "VARCHAR ( 100 ) NOT NULL COMMENT '组织机构名称'")
    @ApiModelProperty(value = "组织机构名称")
    private String organizationName;

    /**
     * The user agent column is limited to 200 characters and the setter does not shorten input, so
     * the caller must fit the raw client string to that width.
     */
    @Column(name = "USER_AGENT", columnDefinition = "VARCHAR ( 200 ) COMMENT '客户端信息(设备信息)'")
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    /**
     * The browser codes listed in the column comment are not enforced: any string up to 100
     * characters is accepted.
     */
    @Column(name = "BROWSER", columnDefinition = "VARCHAR ( 100 ) COMMENT '设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)'")
    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    /**
     * The operation description can hold up to 500 characters, the widest text column here
     * together with the IP area.
     */
    @Column(name = "CONTENT", columnDefinition = "VARCHAR ( 500 ) COMMENT '操作内容'")
    @ApiModelProperty(value = "操作内容")
    private String content;

    @Column(name = "IP", columnDefinition = "VARCHAR ( 100 ) COMMENT 'ip'")
    @ApiModelProperty(value = "ip")
    private String ip;

    /**
     * The IP area is five times wider than the IP column, since it holds a descriptive location
     * rather than an address.
     */
    @Column(name = "IP_AREA", columnDefinition = "VARCHAR ( 500 ) COMMENT 'IP所在区域'")
    @ApiModelProperty(value = "IP所在区域")
    private String ipArea;

    /**
     * The terminal type is free text, and the listed PC/PHONE/PAD/UNKNOWN codes are a convention
     * only.
     */
    @Column(name = "MACHINE_TYPE", columnDefinition = "VARCHAR ( 100 ) COMMENT '终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)'")
    @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * The OS codes are numbers in the column comment but are stored as VARCHAR, so Windows is held
     * as the string "1" and must be compared as a string.
     */
    @Column(name = "OS", columnDefinition = "VARCHAR ( 100 ) COMMENT '操作系统(1 windows,2 mac,3 android,4 ios)'")
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    @Column(name = "REMARK", columnDefinition = "VARCHAR ( 100 ) COMMENT '备注'")
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * TIMESTAMP(6) keeps microseconds, but java.util.Date carries only milliseconds, so the last
     * three digits are always zero for values written from here. The column is nullable, so an
     * unset time is stored as null.
     */
    @Column(name = "OPERATE_TIME", columnDefinition = "TIMESTAMP ( 6 ) COMMENT '操作时间'")
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    @Column(name = "URL", columnDefinition = "VARCHAR ( 300 ) COMMENT '请求地址'")
    @ApiModelProperty(value = "请求地址")
    private String url;

    /**
     * The operation type is required and uses the uppercase codes listed, such as ADD or GRANT,
     * but any string up to 50 characters passes.
     */
    @Column(name = "OPERATE_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)'")
    @ApiModelProperty(value = "操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
    private String operateType;

    /**
     * The data type is a coarse classification (USER, GRANT, CONFIG, OTHER), while operateDataType
     * below names the specific kind of record. Both are required, so a log entry needs both set.
     */
    @Column(name = "DATA_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)'")
    @ApiModelProperty(value = "数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
    private String dataType;

    /**
     * The operate data type codes are lowercase (account, user, organization, group, post), unlike
     * the uppercase codes in the neighbouring columns, so comparisons must match that case.
     */
    @Column(name = "OPERATE_DATA_TYPE", columnDefinition = "VARCHAR ( 50 ) NOT NULL COMMENT '操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)'")
    @ApiModelProperty(value = "操作数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String operateDataType;

    /**
     * The id of the affected record is optional, so entries that do not target a single record
     * leave it null.
     */
    @Column(name = "OPERATE_DATA_ID", columnDefinition = "VARCHAR ( 64 ) COMMENT '操作数据ID'")
    @ApiModelProperty(value = "操作数据ID")
    private String operateDataId;

    @Unique
    @Column(name = "UID_", columnDefinition = "VARCHAR ( 64 ) NOT NULL COMMENT '管理操作日志唯一标识'")
    @ApiModelProperty(value = "管理操作日志唯一标识")
    private String uid;

    /**
     * The source column is optional and is described only as the administration centre.
     */
    @Column(name = "SOURCE", columnDefinition = "VARCHAR ( 50 ) COMMENT '日志来源(管理中心)'")
    @ApiModelProperty(value = "日志来源(管理中心)")
    private String source;

    /**
    * setAccountName 设置
    *
    * @param accountName accountName
    */
    public void setAccountName(String accountName){
        this.accountName = accountName;
    }

    /**
    * getAccountName 获取
    *
    * @return String
    */
    public String getAccountName(){
       return accountName;
    }

    /**
    * setUserName 设置
    *
    * @param userName userName
    */
    public void setUserName(String userName){
        this.userName = userName;
    }

    /**
    * getUserName 获取
    *
    * @return String
    */
    public String getUserName(){
       return userName;
    }

    /**
    * setIdentityTypeCode 设置
    *
    * @param identityTypeCode identityTypeCode
    */
    public void setIdentityTypeCode(String identityTypeCode){
        this.identityTypeCode = identityTypeCode;
    }

    /**
    * getIdentityTypeCode 获取
    *
    * @return String
    */
    public String getIdentityTypeCode(){
       return identityTypeCode;
    }

    /**
    * setIdentityTypeName 设置
    *
    * @param identityTypeName identityTypeName
    */
    public void setIdentityTypeName(String identityTypeName){
        this.identityTypeName = identityTypeName;
    }

    /**
    * getIdentityTypeName 获取
    *
    * @return String
    */
    public String getIdentityTypeName(){
       return identityTypeName;
    }

    /**
    * setOrganizationCode 设置
    *
    * @param organizationCode organizationCode
    */
    public void setOrganizationCode(String organizationCode){
        this.organizationCode = organizationCode;
    }

    /**
    * getOrganizationCode 获取
    *
    * @return String
    */
    public String getOrganizationCode(){
       return organizationCode;
    }

    /**
    * setOrganizationName 设置
    *
    * @param organizationName organizationName
    */
    public void setOrganizationName(String organizationName){
        this.organizationName = organizationName;
    }

    /**
    * getOrganizationName 获取
    *
    * @return String
    */
    public String getOrganizationName(){
       return organizationName;
    }

    /**
    * setUserAgent 设置
    *
    * @param userAgent userAgent
    */
    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

    /**
    * getUserAgent 获取
    *
    * @return String
    */
    public String getUserAgent(){
       return userAgent;
    }

    /**
    * setBrowser 设置
    *
    * @param browser browser
    */
    public void setBrowser(String browser){
        this.browser = browser;
    }

    /**
    * getBrowser 获取
    *
    * @return String
    */
    public String getBrowser(){
       return browser;
    }

    /**
    * setContent 设置
    *
    * @param content content
    */
    public void setContent(String content){
        this.content = content;
    }

    /**
    * getContent 获取
    *
    * @return String
    */
    public String getContent(){
       return content;
    }

    /**
    * setIp 设置
    *
    * @param ip ip
    */
    public void setIp(String ip){
        this.ip = ip;
    }

    /**
    * getIp 获取
    *
    * @return String
    */
    public String getIp(){
       return ip;
    }

    /**
    * setIpArea 设置
    *
    * @param ipArea ipArea
    */
    public void setIpArea(String ipArea){
        this.ipArea = ipArea;
    }

    /**
    * getIpArea 获取
    *
    * @return String
    */
    public String getIpArea(){
       return ipArea;
    }

    /**
    * setMachineType 设置
    *
    * @param machineType machineType
    */
    public void setMachineType(String machineType){
        this.machineType = machineType;
    }

    /**
    * getMachineType 获取
    *
    * @return String
    */
    public String getMachineType(){
       return machineType;
    }

    /**
    * setOs 设置
    *
    * @param os os
    */
    public void setOs(String os){
        this.os = os;
    }

    /**
    * getOs 获取
    *
    * @return String
    */
    public String getOs(){
       return os;
    }

    /**
    * setRemark 设置
    *
    * @param remark remark
    */
    public void setRemark(String remark){
        this.remark = remark;
    }

    /**
    * getRemark 获取
    *
    * @return String
    */
    public String getRemark(){
       return remark;
    }

    /**
    * setOperateTime 设置
    *
    * @param operateTime operateTime
    */
    public void setOperateTime(Date operateTime){
        // Stores the caller's Date object itself, not a copy, so later changes to that object also
        // change this entity's operate time.
        this.operateTime = operateTime;
    }

    /**
    * getOperateTime 获取
    *
    * @return Date
    */
    public Date getOperateTime(){
       // Returns the same mutable Date instance held by the entity, so changing the returned
       // object alters the logged time.
       return operateTime;
    }

    /**
    * setUrl 设置
    *
    * @param url url
    */
    public void setUrl(String url){
        this.url = url;
    }

    /**
    * getUrl 获取
    *
    * @return String
    */
    public String getUrl(){
       return url;
    }

    /**
    * setOperateType 设置
    *
    * @param operateType operateType
    */
    public void setOperateType(String operateType){
        this.operateType = operateType;
    }

    /**
    * getOperateType 获取
    *
    * @return String
    */
    public String getOperateType(){
       return operateType;
    }

    /**
    * setDataType 设置
    *
    * @param dataType dataType
    */
    public void setDataType(String dataType){
        this.dataType = dataType;
    }

    /**
    * getDataType 获取
    *
    * @return String
    */
    public String getDataType(){
       return dataType;
    }

    /**
    * setOperateDataType 设置
    *
    * @param operateDataType operateDataType
    */
    public void setOperateDataType(String operateDataType){
        this.operateDataType = operateDataType;
    }

    /**
    * getOperateDataType 获取
    *
    * @return String
    */
    public String getOperateDataType(){
       return operateDataType;
    }

    /**
    * setOperateDataId 设置
    *
    * @param operateDataId operateDataId
    */
    public void setOperateDataId(String operateDataId){
        this.operateDataId = operateDataId;
    }

    /**
    * getOperateDataId 获取
    *
    * @return String
    */
    public String getOperateDataId(){
       // Returns null when the operation did not target a specific record, because the column
       // allows null.
       return operateDataId;
    }

    /**
    * setUid 设置
    *
    * @param uid uid
    */
    public void setUid(String uid){
        // No uid is generated here, so an entity saved without calling this setter fails the NOT
        // NULL constraint.
        this.uid = uid;
    }

    /**
    * getUid 获取
    *
    * @return String
    */
    public String getUid(){
       return uid;
    }

    /**
    * setSource 设置
    *
    * @param source source
    */
    public void setSource(String source){
        this.source = source;
    }

    /**
    * getSource 获取
    *
    * @return String
    */
    public String getSource(){
       // May return null, because the source column is optional and nothing sets a default.
       return source;
    }
}
