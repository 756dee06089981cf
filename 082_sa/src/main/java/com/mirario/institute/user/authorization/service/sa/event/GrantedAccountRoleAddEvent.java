/*
 * Spring application event holding a GrantedAccountRole entity, the account that performed the
 * operation and the operation time. The constructor sets all three fields and the getters return
 * them. There are no setters, so the values stay fixed once the event is built.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedAccountRoleAddEvent extends ApplicationEvent {

    private static final long serialVersionUID = -7938415732017127370L;

    private GrantedAccountRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedAccountRoleAddEvent(GrantedAccountRole entity, String operateAccount, Date operateTime) {
        // The entity doubles as the event source, so getSource() returns the same object as
        // getEntity(). A null entity makes this constructor throw IllegalArgumentException.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedAccountRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
