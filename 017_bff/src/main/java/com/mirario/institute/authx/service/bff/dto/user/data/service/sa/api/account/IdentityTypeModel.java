/*
 * Describes an identity type by code and name, plus an enable flag. Each type can point to a
 * parent identity type through its id. Only enable has a default; the other fields start null.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "IdentityTypeModel", description = "身份类型Model对象")
public class IdentityTypeModel extends ABaseModal {
  private static final long serialVersionUID = -4555043853189126948L;

  @ApiModelProperty(value = "身份类型代码", dataType = "string")
  private String code;

  @ApiModelProperty(value = "身份类型名称", dataType = "string")
  private String name;

  @ApiModelProperty(value = "父身份类型", dataType = "string")
  private String parentIdentityTypeId;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getParentIdentityTypeId() {
    return parentIdentityTypeId;
  }

  public void setParentIdentityTypeId(String parentIdentityTypeId) {
    this.parentIdentityTypeId = parentIdentityTypeId;
  }

  public Boolean getEnable() {
    return enable;
  }

  public void setEnable(Boolean enable) {
    this.enable = enable;
  }

  /**
   * Defaults to true, so a type is enabled unless setEnable is called with false or null. This
   * class also accepts a null parent id.
   */
  @ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
  private Boolean enable = true;

}
