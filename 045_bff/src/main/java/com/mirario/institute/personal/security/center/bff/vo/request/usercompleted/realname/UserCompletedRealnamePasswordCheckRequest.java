/*
 * Carries a nonce with an account name and a password for a realname password check. All three are
 * plain strings with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnamePasswordCheckRequest implements IApiRequest {

    private static final long serialVersionUID = 4918081996450166422L;

    private String nonce;

    private String accountName;

    /**
     * Held as a plain String and returned by its getter without masking, so anything that prints
     * this bean's values exposes the password.
     */
    private String password;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

}
