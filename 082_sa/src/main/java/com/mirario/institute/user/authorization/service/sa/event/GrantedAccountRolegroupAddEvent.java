/*
 * Spring application event pairing a GrantedAccountRolegroup entity with the operating account and
 * operation time. All three values are fixed by the constructor and exposed read-only through
 * getters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedAccountRolegroupAddEvent extends ApplicationEvent {
    private static final long serialVersionUID = -1925854569429752291L;

    private GrantedAccountRolegroup entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedAccountRolegroupAddEvent(GrantedAccountRolegroup entity, String operateAccount, Date operateTime) {
        // Passing the entity as source means a null entity throws IllegalArgumentException.
        // operateTime comes from the caller and is separate from the timestamp ApplicationEvent
        // records on creation.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedAccountRolegroup getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
