/*
 * Spring application event holding a GrantedGroupRolegroup entity along with the operating account
 * and operation time. There are no setters, so the constructor arguments stay as the event's only
 * data, read through getters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedGroupRolegroupAddEvent extends ApplicationEvent {
    private static final long serialVersionUID = -8647486959028765938L;

    private GrantedGroupRolegroup entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedGroupRolegroupAddEvent(GrantedGroupRolegroup entity, String operateAccount, Date operateTime) {
        // The entity becomes the event source, returned by getSource() as well as getEntity().
        // Passing null here throws IllegalArgumentException.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedGroupRolegroup getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
