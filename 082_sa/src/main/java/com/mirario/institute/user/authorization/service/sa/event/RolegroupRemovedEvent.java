/*
 * Spring application event published when a Rolegroup is removed, carrying the removed group and
 * the operating account.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

import org.springframework.context.ApplicationEvent;

public class RolegroupRemovedEvent extends ApplicationEvent {

    private static final long serialVersionUID = 8285618955541314708L;

    // fields

    private Rolegroup rolegroup;

    private String operateAccount;

    // constructor

    public RolegroupRemovedEvent(Rolegroup rolegroup, String operateAccount) {
        // The rolegroup is passed as the event source, so getSource() returns the same object as
        // getRolegroup().
        super(rolegroup);
        this.rolegroup = rolegroup;
        this.operateAccount = operateAccount;
    }

    // getters

    public Rolegroup getRolegroup() {
        return rolegroup;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

}
