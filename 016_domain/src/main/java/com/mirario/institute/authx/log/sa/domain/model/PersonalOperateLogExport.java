/*
 * Flattens one user operation log entry into nine text fields for spreadsheet export. Each field
 * carries an ExcelField annotation giving its column title, an align of 2 and a sort value, and
 * the sort values run 1 through 9 in declaration order. All values, operateTime included, are
 * Strings, so any formatting of dates or codes happens before the setters are called.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

public class PersonalOperateLogExport implements Serializable {

  /**
   * Fixed serialization identity; changing it breaks reading instances serialized under the old
   * value.
   */
  private static final long serialVersionUID = 2345734928554599888L;

  @ExcelField(title = "账号", align = 2, sort = 1)
  private String accountName;

  @ExcelField(title = "姓名", align = 2, sort = 2)
  private String userName;

  @ExcelField(title = "身份", align = 2, sort = 3)
  private String identityTypeName;

  @ExcelField(title = "组织机构", align = 2, sort = 4)
  private String organizationName;

  /**
   * Held as preformatted text rather than a Date, unlike operateTime in the model classes, so this
   * class imposes no date format.
   */
  @ExcelField(title = "操作时间", align = 2, sort = 5)
  private String operateTime;

  @ExcelField(title = "操作类型", align = 2, sort = 6)
  private String operateType;

  @ExcelField(title = "数据类型", align = 2, sort = 7)
  private String dataType;

  @ExcelField(title = "操作内容", align = 2, sort = 8)
  private String content;

  @ExcelField(title = "操作IP", align = 2, sort = 9)
  private String ip;

  /**
   * Joins all nine fields in sort order. A field that was never set prints as the word null,
   * because Java string concatenation renders a null reference that way.
   */
  @Override
  public String toString() {
    // The label prefix is a fixed string and is not derived from the class name, so renaming the
    // class leaves it unchanged.
    return "PersonalOperateLogXls{" +
        " accountName='" + accountName + '\'' +
        ", userName='" + userName + '\'' +
        ", identityTypeName='" + identityTypeName + '\'' +
        ", organizationName='" + organizationName + '\'' +
        ", operateTime='" + operateTime + '\'' +
        ", operateType='" + operateType + '\'' +
        ", dataType='" + dataType + '\'' +
        ", content='" + content + '\'' +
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

  public void setOperateTime(final String operateTime) {
    this.operateTime = operateTime;
  }

  public String getOperateTime() {
    return operateTime;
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
}
