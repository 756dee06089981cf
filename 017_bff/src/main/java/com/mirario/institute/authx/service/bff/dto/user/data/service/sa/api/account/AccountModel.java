/*
 * Carries the data of one account: its own id, the person and organization it belongs to, the
 * account name, identity type, activation flag, state, expiry date, and arrays of label ids and
 * role ids. Only activation has a default (true). Every other field starts null and is stored as
 * given, without checks.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "AccountModel", description = "账户Model对象")
public class AccountModel extends ABaseModal {
  private static final long serialVersionUID = -5025428246144190714L;

  @ApiModelProperty(value = "ID")
  private String id;

  @ApiModelProperty(value = "人员ID")
  private String userId;

  @ApiModelProperty(value = "人员账号；唯一")
  private String accountName;

  @ApiModelProperty(value = "身份类型ID")
  private String identityTypeId;

  @ApiModelProperty(value = "所属组织机构ID")
  private String organizationId;

  /**
   * Overrides the base class's id accessors, so the id is read from and written to this class's
   * private field.
   */
  @Override
  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return id;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public String getAccountName() {
    return accountName;
  }

  public void setIdentityTypeId(String identityTypeId) {
    this.identityTypeId = identityTypeId;
  }

  public String getIdentityTypeId() {
    return identityTypeId;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  public String getOrganizationId() {
    return organizationId;
  }

  public void setActivation(Boolean activation) {
    this.activation = activation;
  }

  public Boolean getActivation() {
    return activation;
  }

  /**
   * Defaults to true, so a new account counts as activated unless setActivation is called with
   * false or null.
   */
  @ApiModelProperty(value = "是否激活 [ false:未激活   true:激活];默认激活", dataType = "boolean")
  private Boolean activation = true;

  /**
   * A free string; the codes in the annotation are documented, not enforced here.
   */
  @ApiModelProperty(value = "账户状态[ NORMAL: 正常  FREEZE：冻结 WRITTENOFF：注销];默认正常状态")
  private String state;

  @ApiModelProperty(value = "账户有效日期[yyyy-MM-dd]")
  private Date accountExpiryDate;

  @ApiModelProperty(value = "标签ID数组")
  private String[] labelIds;

  /**
   * The id arrays are stored and returned by reference, so the array a caller passes in stays
   * shared with this model.
   */
  @ApiModelProperty(value = "角色ID数组")
  private String[] roleIds;

  public void setState(String state) {
    this.state = state;
  }

  public String getState() {
    return state;
  }

  public void setAccountExpiryDate(Date accountExpiryDate) {
    this.accountExpiryDate = accountExpiryDate;
  }

  public Date getAccountExpiryDate() {
    return accountExpiryDate;
  }

  public void setLabelIds(String[] labelIds) {
    this.labelIds = labelIds;
  }

  public String[] getLabelIds() {
    return labelIds;
  }

  public void setRoleIds(String[] roleIds) {
    this.roleIds = roleIds;
  }

  public String[] getRoleIds() {
    return roleIds;
  }
}
