/*
 * Binds an account to a role or a role group together with its grant rights: accountId and rolePk
 * identify the pair, roleType says which kind of thing rolePk refers to, and the remaining fields
 * record whether the holder may grant or manage grants, when the binding expires, who granted it
 * and when. The USER_TYPE_* and ROLE_TYPE_* constants supply the expected string values, but no
 * setter or constructor checks against them, so callers must use them consistently.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

/**
 * 管理授予绑定
 * 
 *
 */
public class ManGrantedAccountRole extends ABaseEntity {

    private static final long serialVersionUID = -3803900600090666538L;
    
    
    /**授权对象类型-账号*/
    public static final String USER_TYPE_ACCOUNT = "Account";
    /**授权对象类型-用户域*/
    public static final String USER_TYPE_USERSCOPE = "Userscope";
    /**授权对象类型-用户组*/
    public static final String USER_TYPE_GROUP = "Group";
    
    /**授权类型-角色组*/
    public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";
    /**授权类型-角色*/
    public static final String ROLE_TYPE_ROLE = "Role";
  
    /**
     * 主键
     */
    private String id;
    /**
     * 授权用户账号主键
     */
    private String accountId;
    /**
     * 角色类型 角色|角色组
     */
    private String roleType;
    /**
     * 角色主键
     */
    private String rolePk;
    /**
     * 是否可授权
     */
    private Boolean canGrant;
    /**
     * 是否可管理授权
     */
    private Boolean canManGrant;
    /**
     * 授权过期时间
     */
    private Date grantExpiredDate;
    /**
     * 管理授权账号
     */
    private String grantAccount;
    /**
     * 授权时间
     */
    private Date grantTime;
    
    
    /**
     * Sets only the three identifying fields; canGrant and canManGrant stay null rather than
     * false, and id, expiry date, granting account and grant time stay null until their setters
     * are called.
     */
    public ManGrantedAccountRole(String accountId, String roleType, String rolePk) {
        this.accountId = accountId;
        this.roleType = roleType;
        this.rolePk = rolePk;
    }
    
    /**
     * Declaring the three-argument constructor removes Java's implicit no-argument one, so this
     * restores it for code that creates an empty instance and fills it through setters.
     */
    public ManGrantedAccountRole() {
        
    }
    
    
    /**
     * Overrides the base-class getter so the id comes from the field declared in this class.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRolePk() {
        return rolePk;
    }

    public void setRolePk(String rolePk) {
        this.rolePk = rolePk;
    }

    /**
     * The Boolean may be null, for example after the three-argument constructor, and unboxing it
     * into a boolean then throws NullPointerException.
     */
    public Boolean getCanGrant() {
        return canGrant;
    }

    public void setCanGrant(Boolean canGrant) {
        this.canGrant = canGrant;
    }

    public Boolean getCanManGrant() {
        return canManGrant;
    }

    public void setCanManGrant(Boolean canManGrant) {
        this.canManGrant = canManGrant;
    }

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    public Date getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(Date grantTime) {
        this.grantTime = grantTime;
    }
    

}
