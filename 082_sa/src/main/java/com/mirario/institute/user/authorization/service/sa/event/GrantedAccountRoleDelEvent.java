/*
 * Carries a GrantedAccountRole entity, the operating account and the operation time as a Spring
 * application event. The three fields are set only in the constructor and are read through plain
 * getters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedAccountRoleDelEvent extends ApplicationEvent {

    private static final long serialVersionUID = 4558944565664393599L;

    private GrantedAccountRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedAccountRoleDelEvent(GrantedAccountRole entity, String operateAccount, Date operateTime) {
        // Because the entity is the event source, a null entity is refused here. For any accepted
        // entity, getSource() yields the same object as getEntity().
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
