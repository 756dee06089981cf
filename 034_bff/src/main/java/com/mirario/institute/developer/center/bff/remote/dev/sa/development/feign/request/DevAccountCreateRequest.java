/*
 * Turns a developer account entity into a create request by copying its same-named bean properties
 * onto a new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// 开发者账号 Create Request
public class DevAccountCreateRequest extends DevAccount implements Serializable {
    private static final long serialVersionUID = -6514726981269537734L;

    /**
     * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
     * BeanUtils throw.
     */
    public static DevAccountCreateRequest of(DevAccount entity) {
        DevAccountCreateRequest request = new DevAccountCreateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }
}
