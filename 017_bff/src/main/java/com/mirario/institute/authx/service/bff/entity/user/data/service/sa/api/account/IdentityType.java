/*
 * Describes an identity type with a code, a name, a sort value and an enabled flag. Types form a
 * tree through parentIdentityType, which holds another IdentityType object, or null when no parent
 * is set.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "IdentityType", description = "身份类型")
public class IdentityType extends ABaseEntity{
	private static final long serialVersionUID = -2071071188572763529L;

	@ApiModelProperty("身份类型代码")
	private String code;
	@ApiModelProperty("身份类型名称")
	private String name;
	@ApiModelProperty("父身份类型")
	private IdentityType parentIdentityType;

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

	public IdentityType getParentIdentityType() {
		return parentIdentityType;
	}

	public void setParentIdentityType(IdentityType parentIdentityType) {
		this.parentIdentityType = parentIdentityType;
	}
	
	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	/**
	 * New types start enabled; because enable is a Boolean wrapper, setting it to null overrides
	 * that default.
	 */
	@ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
	private Boolean enable = true;

	
	/**
	 * sort is a Long with no default, so it is null until set, and unboxing it for ordering would
	 * then throw.
	 */
	@ApiModelProperty("排序")
    private Long sort;

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

}
