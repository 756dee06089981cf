/*
 * Wraps a DevSystem as a create request: of builds a new instance and copies the entity's matching
 * bean properties into it with Spring BeanUtils, so nested objects are shared, not cloned.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class DevSystemCreateRequest extends DevSystem implements Serializable {

    private static final long serialVersionUID = 6384875475877448102L;

    public static DevSystemCreateRequest of(DevSystem entity) {
        DevSystemCreateRequest request = new DevSystemCreateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }

}
