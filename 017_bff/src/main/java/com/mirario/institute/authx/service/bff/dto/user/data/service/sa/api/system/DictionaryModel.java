/*
 * Describes one dictionary entry for the API: a type reference, code, name, optional parent entry
 * reference, description and an enabled flag, alongside whatever ABaseModal contributes. Values
 * are stored and returned unchanged through plain setters and getters, with no validation and no
 * required call order.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 字典Model对象
 */
@ApiModel(value = "DictionaryModel", description = "字典Model对象")
public class DictionaryModel extends ABaseModal {
    private static final long serialVersionUID = -628392993276049129L;

    /**
     * 字典类型
     */
    @ApiModelProperty(value = "字典类型",dataType = "string")
    private String dictionaryTypeId;
    /**
     * 字典代码
     */
    @ApiModelProperty(value = "字典代码",dataType = "string")
    private String code;
    /**
     * 字典名称
     */
    @ApiModelProperty(value = "字典名称",dataType = "string")
    private String name;
    /**
     * 父字典
     */
    @ApiModelProperty(value = "父字典",dataType = "string")
    private String parentDictionaryId;
    /**
     * 字典描述
     */
    @ApiModelProperty(value = "字典描述",dataType = "string")
    private String description;

    public void setDictionaryTypeId(final String dictionaryTypeId) {
        this.dictionaryTypeId = dictionaryTypeId;
    }

    public String getDictionaryTypeId() {
        return dictionaryTypeId;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the parent entry's id as given. Nothing here checks that the id exists or belongs to
     * the same dictionary type.
     */
    public void setParentDictionaryId(final String parentDictionaryId) {
        this.parentDictionaryId = parentDictionaryId;
    }

    public String getParentDictionaryId() {
        return parentDictionaryId;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Accepts null, which replaces the default true, so a later getEnable can return null.
     */
    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }

    /**
     * The enable field is declared at the bottom, but its initializer still runs during
     * construction, before any setter can be called. A fresh instance therefore reports true.
     */
    public Boolean getEnable() {
        return enable;
    }

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
    private Boolean enable = true;
}
