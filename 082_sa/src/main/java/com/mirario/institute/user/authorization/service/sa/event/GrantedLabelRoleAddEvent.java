/*
 * Spring application event pairing a GrantedLabelRole entity with the account that acted and the
 * time of the action. The constructor assigns each field once, and the getters return them as
 * stored.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedLabelRoleAddEvent extends ApplicationEvent {

    private static final long serialVersionUID = -924540741779325708L;

    private GrantedLabelRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedLabelRoleAddEvent(GrantedLabelRole entity, String operateAccount, Date operateTime) {
        // The entity is also the event source, so getSource() returns it. A null entity makes this
        // constructor throw IllegalArgumentException.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedLabelRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
