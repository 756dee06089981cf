/*
 * Typed for updates: of copies every matching DevSystem property into a new instance through
 * BeanUtils, a shallow copy that adds no fields of its own.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class DevSystemUpdateRequest extends DevSystem implements Serializable {

    private static final long serialVersionUID = -2802122342468016580L;

    public static DevSystemUpdateRequest of(DevSystem entity) {
        DevSystemUpdateRequest request = new DevSystemUpdateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }

}
