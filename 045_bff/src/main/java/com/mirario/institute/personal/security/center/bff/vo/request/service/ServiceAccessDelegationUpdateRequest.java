/*
 * Pairs an id with a new expiry date as a mutable bean with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.service;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import java.util.Date;

public class ServiceAccessDelegationUpdateRequest implements IApiRequest {

    private static final long serialVersionUID = 4909331984535274039L;

    private String id;

    /**
     * The getter returns this same Date object rather than a copy, so a caller that mutates it
     * changes the request as well. It is null until set.
     */
    private Date expiredDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(Date expiredDate) {
        this.expiredDate = expiredDate;
    }
}
