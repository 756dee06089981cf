/*
 * Carries a GrantedUserscopeRole entity together with the operating account and operation time as
 * a Spring application event. The values are fixed by the constructor because the class has no
 * setters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedUserscopeRoleDelEvent extends ApplicationEvent {

    private static final long serialVersionUID = -7580787078022120070L;

    private GrantedUserscopeRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedUserscopeRoleDelEvent(GrantedUserscopeRole entity, String operateAccount, Date operateTime) {
        // The entity is the event source, so it cannot be null. operateTime is caller-supplied and
        // separate from the timestamp ApplicationEvent takes at construction.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedUserscopeRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
