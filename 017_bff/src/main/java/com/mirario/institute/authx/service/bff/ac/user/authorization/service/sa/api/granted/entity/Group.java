/*
 * Models a user group as the authorization layer exchanges it: code, name, member count and names,
 * type, state, owning application and permission expiry. Swagger annotations describe each field
 * for the API, and ExcelField annotations choose the spreadsheet export columns, ordered by sort
 * from 1 to 6. Two of those columns come from derived getters that turn the operateTime and
 * authExpiryDate dates into text, in place of the raw Date fields. The remaining members are plain
 * getter and setter pairs with no checks.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.annotation.ExcelField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value="Group",
    description = "授权 防腐层 用户组"
)

public class Group extends ABaseEntity {

  private static final long serialVersionUID = 3626784124030224198L;

  /**
   * These are the allowed values of the String field type, so compare them with equals, for
   * example TYPE_POST.equals(group.getType()) for a post group.
   */
  public static final String TYPE_NORMAL = "1";
  public static final String TYPE_POST = "2";

  @ApiModelProperty(value = "代码")
  private String code;

  @ApiModelProperty(value = "名称")
  @ExcelField(title = "用户组名称", align = 2, sort = 1)
  private String name;

  /**
   * Starts at 0 rather than null, so a new Group exports a count of 0. setAccountCount can still
   * store null.
   */
  @ApiModelProperty(value = "用户组人员数")
  @ExcelField(title = "用户组人员数", align = 2, sort = 2)
  private Integer accountCount = 0;

  @ApiModelProperty(value = "用户组人员名称")
  private String accountName;

  @ApiModelProperty(value = "描述")
  @ExcelField(title = "用户组描述", align = 2, sort = 3)
  private String description;

  @ApiModelProperty(value = "类型（1 普通用户组，2 岗位用户组）")
  private String type;

  /**
   * This field has no initializer, so a newly built Group holds a null state until one is set.
   */
  @ApiModelProperty(value = "状态 [0:正常 1:冻结 2:注销];默认正常")
  private Integer state;

  /**
   * hidden keeps this field out of the published API model. The initializer makes a new instance
   * hold false rather than null.
   */
  @ApiModelProperty(value = "是否来源数据中心  true:是  false：否;默认否", hidden = true, dataType = "boolean")
  private Boolean isDataCenter = false;

  /**
   * 操作人
   */
  @ApiModelProperty(value = "操作人", hidden = true)
  @ExcelField(title = "操作人", align = 2, sort = 4)
  private String operateAccount = null;

  /**
   * Derived export column: the sheet shows operateTime as text formatted by DateUtils, not as the
   * raw Date.
   */
  @ExcelField(title = "操作时间", align = 2, sort = 5)
  public String getOperateTimeStr() {
    return DateUtils.getSysDateTimeString(operateTime);
  }

  @ApiModelProperty(value = "操作时间", hidden = true)
  private Date operateTime = null;

  /**
   * 权限有效期 截至时间 yyyy-MM-dd
   */
  @ApiModelProperty(value = "权限有效期[yyyy-MM-dd]")
  private Date authExpiryDate;

  /**
   * When authExpiryDate is null, the export shows the fixed label text and DateUtils is never
   * called. Any date that is set comes out as DateUtils date-time text.
   */
  @ExcelField(title = "权限有效期", align = 2, sort = 6)
  public String getAuthExpiryDateStr() {
    return authExpiryDate == null ? "长期有效"
        : DateUtils.getSysDateTimeString(authExpiryDate);
  }


  @ApiModelProperty(value = "是否公共 [ 0：否  1：是 ]；默认是", dataType = "boolean")
  private Boolean common;

  @ApiModelProperty(value = "所属应用（-1 表示公共的，其他为 应用私有的）")
  private String applicationId;

  @ApiModelProperty(value = "应用名称")
  private String applicationName;


  public String getCode() {
    return code;
  }


  public void setCode(final String code) {
    this.code = code;
  }


  public String getName() {
    return name;
  }


  public void setName(final String name) {
    this.name = name;
  }


  public Integer getAccountCount() {
    return accountCount;
  }


  public void setAccountCount(final Integer accountCount) {
    this.accountCount = accountCount;
  }


  public String getAccountName() {
    return accountName;
  }


  public void setAccountName(final String accountName) {
    this.accountName = accountName;
  }


  public String getDescription() {
    return description;
  }


  public void setDescription(final String description) {
    this.description = description;
  }


  public String getType() {
    return type;
  }


  public void setType(final String type) {
    this.type = type;
  }


  public Integer getState() {
    return state;
  }


  public void setState(final Integer state) {
    this.state = state;
  }


  /**
   * Named getIsDataCenter so that bean-based mappers see a property called isDataCenter, matching
   * the field name.
   */
  public Boolean getIsDataCenter() {
    return isDataCenter;
  }


  public void setIsDataCenter(final Boolean isDataCenter) {
    this.isDataCenter = isDataCenter;
  }


  public String getOperateAccount() {
    return operateAccount;
  }


  public void setOperateAccount(final String operateAccount) {
    this.operateAccount = operateAccount;
  }


  public Date getOperateTime() {
    return operateTime;
  }


  public void setOperateTime(final Date operateTime) {
    this.operateTime = operateTime;
  }


  public Date getAuthExpiryDate() {
    return authExpiryDate;
  }


  public void setAuthExpiryDate(final Date authExpiryDate) {
    this.authExpiryDate = authExpiryDate;
  }


  public Boolean getCommon() {
    return common;
  }

  public void setCommon(final Boolean common) {
    this.common = common;
  }


  public String getApplicationId() {
    return applicationId;
  }


  public void setApplicationId(final String applicationId) {
    this.applicationId = applicationId;
  }


  public String getApplicationName() {
    return applicationName;
  }


  public void setApplicationName(final String applicationName) {
    this.applicationName = applicationName;
  }

}
