/*
 * Describes one dictionary type for the API: a code, a name and two flags, enabled and
 * multi-level. Both flags start true on every new instance; otherwise every value is stored and
 * returned unchanged.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 字典类型Model对象
 */
@ApiModel(value = "DictionaryTypeModel", description = "字典类型Model对象")
public class DictionaryTypeModel extends ABaseModal {
    private static final long serialVersionUID = -628392993276049129L;

    /**
     * 字典类型代码
     */
    @ApiModelProperty(value = "字典类型代码",dataType = "string")
    private String code;
    /**
     * 字典类型名称
     */
    @ApiModelProperty(value = "字典类型名称",dataType = "string")
    private String name;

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
     * Null is stored as given here rather than falling back to true.
     */
    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
    private Boolean enable = true;

    /**
     * Setting multiLevel to null overrides the true default, so callers unboxing getMultiLevel
     * must allow for null.
     */
    public void setMultiLevel(final Boolean multiLevel) {
        this.multiLevel = multiLevel;
    }

    public Boolean getMultiLevel() {
        return multiLevel;
    }

    /**
     * 是否多层级
     */
    @ApiModelProperty(value = "是否多层级  true：是  false：否;默认是", dataType = "boolean")
    private Boolean multiLevel = true;
}
