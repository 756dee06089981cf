/*
 * Spring application event holding a GrantedUserscopeRole entity, the operating account and the
 * operation time. Each field is assigned once in the constructor and then only read through its
 * getter.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedUserscopeRoleAddEvent extends ApplicationEvent {

    private static final long serialVersionUID = -924540741779325708L;

    private GrantedUserscopeRole entity;

    private String operateAccount;

    private Date operateTime;

    public GrantedUserscopeRoleAddEvent(GrantedUserscopeRole entity, String operateAccount, Date operateTime) {
        // Using the entity as the source makes getSource() return the same object as getEntity().
        // A null entity causes IllegalArgumentException here.
        super(entity);
        this.entity = entity;
        this.operateAccount = operateAccount;
        this.operateTime = operateTime;
    }

    public GrantedUserscopeRole getEntity() {
        return entity;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public Date getOperateTime() {
        return operateTime;
    }
}
