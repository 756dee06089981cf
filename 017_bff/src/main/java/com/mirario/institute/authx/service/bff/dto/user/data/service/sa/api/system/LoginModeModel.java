/*
 * Describes one login method for the API: its code, name, a URL for federated login, a unique
 * identifier, a description and an enabled flag that starts true. Each value goes in through a
 * setter and comes back unchanged through its getter. Nothing here builds, validates or follows
 * the URL.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 用户登录方式Model对象
 */
@ApiModel(value = "LoginModeModel", description = "用户登录方式Model对象")
public class LoginModeModel extends ABaseModal {
    private static final long serialVersionUID = 5283191599314145549L;

    /**
     * 登录方式代码
     */
    @ApiModelProperty(value = "登录方式代码", dataType = "string")
    private String code;
    /**
     * 登录方式名称
     */
    @ApiModelProperty(value = "登录方式名称", dataType = "string")
    private String name;
    /**
     * 联合登录URL地址
     */
    @ApiModelProperty(value = "联合登录URL地址", dataType = "string")
    private String loginUrl;
    /**
     * 唯一登录标识
     */
    @ApiModelProperty(value = "唯一登录标识", dataType = "string")
    private String uniqeIdentification;
    /**
     * 描述
     */
    @ApiModelProperty(value = "描述", dataType = "string")
    private String description;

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

    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * loginUrl is stored verbatim with no format or scheme check, so any String or null is
     * accepted.
     */
    public void setLoginUrl(final String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUniqeIdentification() {
        return uniqeIdentification;
    }

    /**
     * The spelling uniqeIdentification is part of the accessor names, so the bean property carries
     * that exact name. Renaming the accessors changes the property name.
     */
    public void setUniqeIdentification(final String uniqeIdentification) {
        this.uniqeIdentification = uniqeIdentification;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Boolean getEnable() {
        return enable;
    }

    /**
     * Passing null replaces the default true, so getEnable can then return null.
     */
    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用  true：启用  false：不启用;默认启用", dataType = "boolean")
    private Boolean enable = true;
}
