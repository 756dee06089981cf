/*
 * Spring application event carrying a GrantedGroupRole entity with the operating account and
 * operation time. The constructor fixes all three fields, and the getters are the only way to read
 * them.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedGroupRoleAddEvent extends ApplicationEvent {

    private static final long serialVersionUID = -924540741779325708L;

    private GrantedGroupRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedGroupRoleAddEvent(GrantedGroupRole entity, String operateAccount, Date operateTime) {
        // Using the entity as the source makes getSource() and getEntity() return the same object.
        // A null entity fails here with IllegalArgumentException.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedGroupRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
