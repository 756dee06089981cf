/*
 * Holds one user operation log record as a mutable, serializable bean with a setter and getter per
 * field and no validation or defaults, annotated for Swagger documentation. It shares the
 * identity, device, network, content, type and uid fields with PersonalOperateDetailLogModel. In
 * place of the detail record's sequence, level, entry point, service and method fields, it has a
 * remark, the request url and a source label. Any field may be null until set.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "PersonalOperateLogModel", description = "用户操作日志")
public class PersonalOperateLogModel implements Serializable {

  /**
   * Fixed serialization identity, distinct from the detail model's; changing it makes earlier
   * serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = -5489292202925586170L;

  @ApiModelProperty(value = "账号IDs")
  private java.util.List<String> accountIds;

  @ApiModelProperty(value = "用户Id")
  private String userId;

  @ApiModelProperty(value = "客户端信息(设备信息)")
  private String userAgent;

  @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
  private String browser;

  @ApiModelProperty(value = "操作内容")
  private String content;

  @ApiModelProperty(value = "ip")
  private String ip;

  @ApiModelProperty(value = "IP所在区域")
  private String ipArea;

  @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
  private String machineType;

  /**
   * Operating system codes are digits stored as text, so compare with "3", not 3.
   */
  @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
  private String os;

  @ApiModelProperty(value = "备注")
  private String remark;

  @ApiModelProperty(value = "操作时间")
  private java.util.Date operateTime;

  @ApiModelProperty(value = "请求地址")
  private String url;

  @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
  private String operateType;

  @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
  private String dataType;

  /**
   * The uid field here and the one in PersonalOperateDetailLogModel carry the same description,
   * but nothing in either class connects records by it.
   */
  @ApiModelProperty(value = "用户操作日志唯一标识")
  private String uid;

  /**
   * Source is free text; its description names only the personal centre, but no value is enforced.
   */
  @ApiModelProperty(value = "日志来源(个人中心)")
  private String source;

  /**
   * The list is stored and returned by reference without copying, so edits by the caller after
   * setting, or through the getter, change this record.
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

  public void setContent(final String content) {
    this.content = content;
  }

  public String  getContent() {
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

  public void setOs(final String os) {
    this.os = os;
  }

  public String getOs() {
    return os;
  }

  public void setRemark(final String remark) {
    this.remark = remark;
  }

  public String getRemark() {
    return remark;
  }

  /**
   * The Date is mutable and kept by reference, so changing the caller's instance later changes the
   * stored time.
   */
  public void setOperateTime(final java.util.Date operateTime) {
    this.operateTime = operateTime;
  }

  public java.util.Date getOperateTime() {
    return operateTime;
  }

  public void setUrl(final String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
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

  public void setUid(final String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  public void setSource(final String source) {
    this.source = source;
  }

  public String getSource() {
    return source;
  }
}
