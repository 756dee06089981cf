/*
 * Carries one user activation mode as a Swagger-documented bean: a code, a display name, a
 * description, an enable flag and a sort value, each read and written through plain accessors.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value="ActivationModeModel", description="用户激活方式管理Model对象")
public class ActivationModeModel extends ABaseModal {
	/**
	 * This is a fixed serialization id. Changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -6129159645110466217L;

	@ApiModelProperty("激活方式代码")
	private String code;
	@ApiModelProperty("激活方式名称")
	private String name;
	@ApiModelProperty("描述")
	private String description;

	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}



	public Boolean getEnable() {
		return enable;
	}
	/**
	 * Starts as true for each new instance, but setEnable(null) can still clear it, so readers of
	 * getEnable must handle null.
	 */
	@ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用" , dataType = "boolean")
	private Boolean enable = true;

	@ApiModelProperty("排序")
	private Long sort;
	public void setSort(Long sort) {
		this.sort = sort;
	}
	public Long getSort() {
		return sort;
	}
}
