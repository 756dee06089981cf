/*
 * Records that one group holds one role group until an optional expiry date, in the same shape as
 * the other grant records with groupId and rolegroupId as the pair.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedGroupRolegroup  extends ABaseEntity {    
    private static final long serialVersionUID = 17926508258514861L;
    
    // group
    private String groupId;
    // rolegroup
    private String rolegroupId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Concatenates the getter values, so an unset field shows as "null" in the text instead of
        // causing an exception.
        return "GrantedGroupRolegroup(groupId=" + this.getGroupId() + ", rolegroupId=" + this.getRolegroupId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }
    public String getRolegroupId() {
        return rolegroupId;
    }
    public void setRolegroupId(final String rolegroupId) {
        this.rolegroupId = rolegroupId;
    }
    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    /**
     * Stores the given Date reference as is, so later changes to that object show up here too;
     * null is accepted.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
