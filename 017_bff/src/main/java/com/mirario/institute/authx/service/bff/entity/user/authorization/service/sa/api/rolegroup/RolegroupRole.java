/*
 * Links one role group to one role by their keys, as a row of a join table; each instance carries
 * a single pair, so a group holding three roles needs three instances.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

/**
 * 角色组-角色中间表
 * 
 *
 */
public class RolegroupRole extends ABaseEntity {

    private static final long serialVersionUID = -1713014625239943257L;

   
    /**
     * 角色组主键
     */
    private String rolegroupId;
    /**
     * 角色主键
     */
    private String roleId;
  
    
    public String getRolegroupId() {
        return rolegroupId;
    }
    public void setRolegroupId(String rolegroupId) {
        this.rolegroupId = rolegroupId;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
  
}
