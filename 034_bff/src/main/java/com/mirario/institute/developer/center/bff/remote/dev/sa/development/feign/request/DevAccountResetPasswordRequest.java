/*
 * Declares a reset-password request type over the account entity. Its static factory copies an
 * entity's matching bean properties into a new DevAccountCreateRequest and returns that object.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class DevAccountResetPasswordRequest extends DevAccount implements Serializable {
    private static final long serialVersionUID = -6514726981269537734L;

    /**
     * The copy is shallow, and a null entity makes BeanUtils throw.
     */
    public static DevAccountCreateRequest of(DevAccount entity) {
        DevAccountCreateRequest request = new DevAccountCreateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }
}
