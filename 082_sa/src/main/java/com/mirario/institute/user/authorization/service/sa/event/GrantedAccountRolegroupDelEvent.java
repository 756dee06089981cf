/*
 * Wraps a GrantedAccountRolegroup entity, the operating account and the operation time in a Spring
 * application event. The constructor assigns every field once, and the getters simply return them.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedAccountRolegroupDelEvent extends ApplicationEvent {
    private static final long serialVersionUID = -4479141228067545075L;

    private GrantedAccountRolegroup entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedAccountRolegroupDelEvent(GrantedAccountRolegroup entity, String operateAccount, Date operateTime) {
        // The entity is also the event source, so it must not be null. ApplicationEvent's own
        // creation timestamp is independent of the operateTime argument.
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
