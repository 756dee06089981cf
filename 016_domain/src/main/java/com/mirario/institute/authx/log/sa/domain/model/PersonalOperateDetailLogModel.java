/*
 * Holds one user operation detail log record as a mutable, serializable bean. Each field is set
 * and read through its own setter and getter, with no validation, defaults or derived values, and
 * the Swagger annotations only describe the fields for API documentation. Compared with
 * PersonalOperateLogModel it adds a sequence number, sensitivity level, entry point, service name
 * and called method, and lacks remark, url and source. No field is required, so any of them may be
 * null until a caller sets it.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "PersonalOperateDetailLogModel", description = "用户操作明细日志")
public class PersonalOperateDetailLogModel implements Serializable {

 /**
  * Fixed so that serialized instances stay readable after the class changes; altering it makes
  * Java reject previously serialized data with an InvalidClassException.
  */
 private static final long serialVersionUID = -3494014242028216687L;

  @ApiModelProperty(value = "账号IDs")
  private java.util.List<String> accountIds;

  @ApiModelProperty(value = "用户Id")
  private String userId;

  @ApiModelProperty(value = "客户端信息(设备信息)")
  private String userAgent;

  @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
  private String browser;

  @ApiModelProperty(value = "ip")
  private String ip;

  @ApiModelProperty(value = "IP所在区域")
  private String ipArea;

  @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
  private String machineType;

  /**
   * The documented operating system codes are digits but the field is a String, so compare against
   * "1" rather than 1.
   */
  @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
  private String os;

  @ApiModelProperty(value = "用户操作日志唯一标识")
  private String uid;

  /**
   * Boxed Long, so it is null until set; unboxing it into a long while null throws a
   * NullPointerException.
   */
  @ApiModelProperty(value = "请求顺序(同一个标识递增)")
  private Long seq;

  @ApiModelProperty(value = "操作内容")
  private String content;

  /**
   * Level, like operateType and dataType, holds its documented codes as free text; nothing here
   * checks a value against the listed set.
   */
  @ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
  private String level;

  @ApiModelProperty(value = "操作时间")
  private java.util.Date operateTime;

  /**
   * Entry point codes are digits held as text, the same as os.
   */
  @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
  private String entryPoint;

  @ApiModelProperty(value = "所属服务")
  private String springApplicationName;

  @ApiModelProperty(value = "调用方法(类_方法)")
  private String methodName;

  @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
  private String operateType;

  @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
  private String dataType;

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list, or to the one
   * getAccountIds returns, show up in this record.
   */
  public void setAccountIds(final java.util.List<String> accountIds) {
    this.accountIds = accountIds;
  }

  public java.util.List<String> getAccountIds() {
    return accountIds;
  }

  public void setUserId(final String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }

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

  public void setOs(final String os) {
    this.os = os;
  }

  public String getOs() {
    return os;
  }

  public void setUid(final String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  public void setSeq(final Long seq) {
    this.seq = seq;
  }

  public Long getSeq() {
    return seq;
  }

  public void setContent(final String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public void setLevel(final String level) {
    this.level = level;
  }

  public String getLevel() {
    return level;
  }

  /**
   * The Date is kept by reference too, so mutating it afterwards changes the recorded operation
   * time.
   */
  public void setOperateTime(final java.util.Date operateTime) {
    this.operateTime = operateTime;
  }

  public java.util.Date getOperateTime() {
    return operateTime;
  }

  public void setEntryPoint(final String entryPoint) {
    this.entryPoint = entryPoint;
  }

  public String getEntryPoint() {
    return entryPoint;
  }

  public void setSpringApplicationName(final String springApplicationName) {
    this.springApplicationName = springApplicationName;
  }

  public String getSpringApplicationName() {
    return springApplicationName;
  }

  public void setMethodName(final String methodName) {
    this.methodName = methodName;
  }

  public String getMethodName() {
    return methodName;
  }

  public void setOperateType(final String operateType) {
    this.operateType = operateType;
  }

  public String getOperateType() {
    return operateType;
  }

  public void setDataType(final String dataType) {
    this.dataType = dataType;
  }

  public String getDataType() {
    return dataType;
  }
}
