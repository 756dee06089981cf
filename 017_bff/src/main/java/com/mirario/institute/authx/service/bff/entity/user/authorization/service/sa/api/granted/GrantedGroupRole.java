/*
 * Records that one group holds one role until an optional expiry date, as a plain value object
 * with getters, setters and a readable toString.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedGroupRole  extends ABaseEntity {
    private static final long serialVersionUID = 17926508258514861L;
    
    // group
    private String groupId;
    // role
    private String roleId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Concatenates the three getter values; unset fields print as "null", e.g.
        // "GrantedGroupRole(groupId=x, roleId=r1, grantExpiredDate=null)".
        return "GrantedGroupRole(groupId=" + this.getGroupId() + ", roleId=" + this.getRoleId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }
    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    /**
     * Keeps the caller's Date object itself rather than a copy, and null is accepted.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
