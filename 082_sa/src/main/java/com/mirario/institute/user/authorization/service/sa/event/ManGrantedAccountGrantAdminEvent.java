/*
 * Spring application event carrying an account id and the operating account. It holds only two
 * strings and no entity or operation time.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import org.springframework.context.ApplicationEvent;

public class ManGrantedAccountGrantAdminEvent extends ApplicationEvent {

    private static final long serialVersionUID = 8735438415090763290L;

    private String accountId;
    private String operateAccount;

    public ManGrantedAccountGrantAdminEvent(String accountId, String operateAccount) {
        // The account id is the event source, so getSource() returns that same string. A null
        // accountId throws IllegalArgumentException.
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
