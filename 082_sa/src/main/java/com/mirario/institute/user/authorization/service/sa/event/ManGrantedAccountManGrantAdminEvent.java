/*
 * Spring application event holding an account id and the operating account as two strings, with no
 * entity or operation time attached.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import org.springframework.context.ApplicationEvent;

public class ManGrantedAccountManGrantAdminEvent extends ApplicationEvent {

    private static final long serialVersionUID = 2304546289532410810L;

    private String accountId;
    private String operateAccount;

    public ManGrantedAccountManGrantAdminEvent(String accountId, String operateAccount) {
        // accountId is used as the event source and must be non-null, or ApplicationEvent throws
        // IllegalArgumentException.
        super(accountId);
        this.accountId = accountId;
        this.operateAccount = operateAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOperateAccount() {
        return operateAccount;
    }
}
