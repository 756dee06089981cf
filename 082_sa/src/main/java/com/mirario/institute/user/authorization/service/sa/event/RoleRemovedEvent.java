/*
 * Spring application event published when a Role is removed, carrying the removed role and the
 * operating account; the role is also the event source, so getSource() and getRole() return the
 * same object.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import org.springframework.context.ApplicationEvent;

public class RoleRemovedEvent extends ApplicationEvent {

    private static final long serialVersionUID = 8851753139482277299L;

    // fields

    private Role role;

    private String operateAccount;

    // constructor


    public RoleRemovedEvent(Role role, String operateAccount) {
        super(role);
        this.role = role;
        this.operateAccount = operateAccount;
    }

    // getters

    public Role getRole() {
        return role;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

}
