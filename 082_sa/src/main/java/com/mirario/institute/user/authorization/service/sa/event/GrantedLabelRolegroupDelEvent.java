/*
 * Holds a GrantedLabelRolegroup entity, the operating account and the operation time for a Spring
 * application event. The constructor assigns them once, and the getters return them unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedLabelRolegroupDelEvent extends ApplicationEvent {

    private static final long serialVersionUID = 2975460909719674190L;

    private GrantedLabelRolegroup entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedLabelRolegroupDelEvent(GrantedLabelRolegroup entity, String operateAccount, Date operateTime) {
        // The entity is the source passed to ApplicationEvent, so null is rejected. The event's
        // own creation timestamp is independent of operateTime.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedLabelRolegroup getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
