/*
 * Describes one user scope rule for the API: name, description, enabled flag, data API URL, user
 * count, a permission-content text, creator and creation time. Besides plain setters and getters,
 * wrapperDataServer builds an instance from a UserScope entity plus a separately supplied
 * permission text. The entity supplies most fields and the caller supplies authComment.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 用户范围Model对象 <br/>
 */
@ApiModel(value = "UserScopeModel",description = "用户规则Model对象")
public class UserScopeModel extends ABaseModal {
    private static final long serialVersionUID = -8160592217983093643L;
    /**
     * 用户规则名称
     */
    @ApiModelProperty(value = "用户规则名称", dataType = "string")
    private String name;

    /**
     * 用户规则描述
     */
    @ApiModelProperty(value = "用户规则描述", dataType = "string")
    private String description;

    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用", hidden = true)
    private Boolean enable = true;

    /**
     * 数据API地址 
     */
    @ApiModelProperty(value="数据API地址")
    private String dataAPIUrl;

    /**
     * 用户数
     */
    @ApiModelProperty(value = "用户数", hidden = true)
    private Long userCount;

    /**
     * 权限内容 
     */
    @ApiModelProperty(value="权限内容")
    private String authComment;

    /**
     * 创建人
     */
    @ApiModelProperty(value="创建人")
    private String addAccount;

    /**
     * 创建时间
     */
    @ApiModelProperty(value="创建时间")
    private Date addTime;

    /**
     * Copies creator, creation time, description, name, user count and id from userScope, and
     * takes authComment from the argument. enable is not copied and keeps its default true;
     * dataAPIUrl is not copied and stays null. A null userScope throws a NullPointerException at
     * the first getter call.
     */
    public static UserScopeModel wrapperDataServer(UserScope userScope,String authComment){
        UserScopeModel userScopeModel = new UserScopeModel();
        userScopeModel.setAddAccount(userScope.getAddAccount());
        userScopeModel.setAddTime(userScope.getAddTime());
        userScopeModel.setAuthComment(authComment);
        userScopeModel.setDescription(userScope.getDescription());
        userScopeModel.setName(userScope.getName());
        userScopeModel.setUserCount(userScope.getUserCount());
        // setId is not declared in this class, so it is inherited through ABaseModal, and the id
        // it sets is the entity's id.
        userScopeModel.setId(userScope.getId());
        return userScopeModel;
    }
    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * hidden = true on enable and userCount keeps both out of the Swagger model description,
     * though they remain ordinary bean properties.
     */
    public void setEnable(final Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setDataAPIUrl(final String dataAPIUrl) {
        this.dataAPIUrl = dataAPIUrl;
    }

    public String getDataAPIUrl() {
        return dataAPIUrl;
    }

    public void setUserCount(final Long userCount) {
        this.userCount = userCount;
    }

    public Long getUserCount() {
        return userCount;
    }

    public void setAuthComment(final String authComment) {
        this.authComment = authComment;
    }

    public String getAuthComment() {
        return authComment;
    }

    public void setAddAccount(final String addAccount) {
        this.addAccount = addAccount;
    }

    public String getAddAccount() {
        return addAccount;
    }

    public void setAddTime(final Date addTime) {
        this.addTime = addTime;
    }

    public Date getAddTime() {
        return addTime;
    }
}
