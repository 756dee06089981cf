/*
 * Carries a GrantedGroupRolegroup entity, the operating account and the operation time as a Spring
 * application event. All three fields are set once by the constructor and read back unchanged by
 * the getters.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedGroupRolegroupDelEvent extends ApplicationEvent {

    private static final long serialVersionUID = 2975460909719674190L;

    private GrantedGroupRolegroup entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedGroupRolegroupDelEvent(GrantedGroupRolegroup entity, String operateAccount, Date operateTime) {
        // Because the entity is used as the source, it must be non-null. ApplicationEvent also
        // stamps its own creation time, which differs from operateTime.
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
