/*
 * Describes one organizational unit for the API: code, name, a type reference, the id of its
 * parent unit, a numeric state, an enabled flag and a description. Callers fill it through setters
 * and read it through getters with no conversion. The parent id is the only link it holds between
 * units.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 组织机构Model对象
 */
@ApiModel(value = "OrganizationModel", description = "组织机构Model对象")
public class OrganizationModel extends ABaseModal {
    private static final long serialVersionUID = 379655766325904700L;
    /**
     * 组织机构代码
     */
    @ApiModelProperty(value = "组织机构代码" , dataType = "string")
    private String code;
    /**
     * 组织机构名称
     */
    @ApiModelProperty(value = "组织机构名称" , dataType = "string")
    private String name;
    /**
     * 组织机构部门类型
     */
    @ApiModelProperty(value = "组织机构部门类型")
    private String typeId;
    /**
     * 所属的父级组织机构
     */
    @ApiModelProperty(value = "所属的父级组织机构" , dataType = "string")
    private String parentOrganizationId;
    /**
     * 状态 [0:正常  1:冻结   2:注销];默认正常
     */
    @ApiModelProperty(value = "状态 [0:正常  1:冻结   2:注销];默认正常")
    private int state;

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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(final String typeId) {
        this.typeId = typeId;
    }

    public String getParentOrganizationId() {
        return parentOrganizationId;
    }

    /**
     * parentOrganizationId is stored as given. Nothing here checks that it names an existing unit
     * or differs from this unit's own id.
     */
    public void setParentOrganizationId(final String parentOrganizationId) {
        this.parentOrganizationId = parentOrganizationId;
    }

    public int getState() {
        return state;
    }

    /**
     * state is a primitive int, so it can never be null, and a new instance starts at 0, which the
     * annotation lists as normal. The annotated values 1 (frozen) and 2 (cancelled) are not
     * enforced, so any int is stored.
     */
    public void setState(final int state) {
        this.state = state;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
    private Boolean enable = true;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * 组织机构描述
     */
    @ApiModelProperty(value = "组织机构描述")
    private String description;

}
