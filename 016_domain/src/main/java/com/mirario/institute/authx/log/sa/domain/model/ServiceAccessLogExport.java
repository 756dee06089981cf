/*
 * Flattens one service access log entry into eight text fields for spreadsheet export. Each field
 * is annotated with ExcelField for its column title, an align of 2 and a sort value running 1
 * through 8 in declaration order. It shares PersonalOperateLogExport's first four columns
 * (account, name, identity, organization) and its trailing ip, and replaces the operation details
 * with access time, service name and service URL.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

public class ServiceAccessLogExport implements Serializable {

  /**
   * Fixed serialization identity; altering it stops earlier serialized instances from
   * deserializing.
   */
  private static final long serialVersionUID = -69041038641486309L;

  @ExcelField(title = "账号", align = 2, sort = 1)
  private String accountName;

  @ExcelField(title = "姓名", align = 2, sort = 2)
  private String userName;

  @ExcelField(title = "身份", align = 2, sort = 3)
  private String identityTypeName;

  @ExcelField(title = "组织机构", align = 2, sort = 4)
  private String organizationName;

  /**
   * Preformatted text rather than a Date, so the caller chooses the time format before setting it.
   */
  @ExcelField(title = "访问时间", align = 2, sort = 5)
  private String accessingTime;

  @ExcelField(title = "应用名称", align = 2, sort = 6)
  private String serviceName;

  /**
   * The service URL is plain text; nothing here checks that it is a well-formed address.
   */
  @ExcelField(title = "应用地址", align = 2, sort = 7)
  private String serviceUrl;

  @ExcelField(title = "访问IP", align = 2, sort = 8)
  private String ip;

  /**
   * Lists all eight fields under a fixed label that does not follow the class name; unset fields
   * print as null through string concatenation.
   */
  @Override
  public String toString() {
    return "ServiceAccessLogXls{" +
        " accountName='" + accountName + '\'' +
        ", userName='" + userName + '\'' +
        ", identityTypeName='" + identityTypeName + '\'' +
        ", organizationName='" + organizationName + '\'' +
        ", accessingTime='" + accessingTime + '\'' +
        ", serviceName='" + serviceName + '\'' +
        ", serviceUrl='" + serviceUrl + '\'' +
        ", ip='" + ip + '\'' +
        '}';
  }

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

  public void setIdentityTypeName(final String identityTypeName) {
    this.identityTypeName = identityTypeName;
  }

  public String getIdentityTypeName() {
    return identityTypeName;
  }

  public void setOrganizationName(final String organizationName) {
    this.organizationName = organizationName;
  }

  public String getOrganizationName() {
    return organizationName;
  }

  public void setAccessingTime(final String accessingTime) {
    this.accessingTime = accessingTime;
  }

  public String getAccessingTime() {
    return accessingTime;
  }

  public void setServiceName(final String serviceName) {
    this.serviceName = serviceName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public void setServiceUrl(final String serviceUrl) {
    this.serviceUrl = serviceUrl;
  }

  public String getServiceUrl() {
    return serviceUrl;
  }

  public void setIp(final String ip) {
    this.ip = ip;
  }

  public String getIp() {
    return ip;
  }
}
