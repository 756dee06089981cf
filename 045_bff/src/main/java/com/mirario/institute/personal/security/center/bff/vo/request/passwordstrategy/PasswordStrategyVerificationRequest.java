/*
 * Carries a user id and a candidate password as a plain bean. It is read and written only through
 * its getters and setters, and it checks neither value.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.passwordstrategy;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class PasswordStrategyVerificationRequest implements IApiRequest {

    private static final long serialVersionUID = -2941639677287048345L;

    private String userId;

    /**
     * The getter hands back the raw string unmasked, so anything that prints this bean's values
     * prints the password too.
     */
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

}
