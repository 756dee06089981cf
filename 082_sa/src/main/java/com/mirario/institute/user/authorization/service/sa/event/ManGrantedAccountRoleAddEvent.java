/*
 * Spring application event carrying a ManGrantedAccountRole entity, the operating account and the
 * operation time. The constructor assigns each field once, and the getters return them unchanged,
 * since there are no setters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class ManGrantedAccountRoleAddEvent extends ApplicationEvent {

    private static final long serialVersionUID = 5415013610648414991L;

    private ManGrantedAccountRole entity;

    private String operateAccount;

    private Date operateTime;

    public ManGrantedAccountRoleAddEvent(ManGrantedAccountRole entity, String operateAccount, Date operateTime) {
        // The entity is also the event source, so getSource() yields the same object as
        // getEntity(). A null entity throws IllegalArgumentException.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public ManGrantedAccountRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
