/*
 * Spring application event carrying both the before and after state of a ManGrantedAccountRole
 * update, together with the account that made the change and when, so listeners can compare the
 * old and new values.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class ManGrantedAccountRoleUpdEvent extends ApplicationEvent {

    private static final long serialVersionUID = -4525246117248139990L;

    private ManGrantedAccountRole oldEntity;

    private ManGrantedAccountRole newEntity;

    private String operateAccount;

    private Date operateTime;

    public ManGrantedAccountRoleUpdEvent(ManGrantedAccountRole oldEntity, ManGrantedAccountRole newEntity, String operateAccount, Date operateTime) {
        // The new entity becomes the event source, so getSource() returns the same object as
        // getNewEntity(); the old entity is reachable only through its getter.
        super(newEntity);

        this.oldEntity = oldEntity;

        this.newEntity = newEntity;

        this.operateAccount = operateAccount;

        this.operateTime = operateTime;
    }

    public ManGrantedAccountRole getOldEntity() {
        return oldEntity;
    }

    public ManGrantedAccountRole getNewEntity() {
        return newEntity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
