/*
 * Turns an ability entity into an update request by copying its same-named bean properties onto a
 * new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// 接入能力 Update Request
public class DevAbilityUpdateRequest extends DevAbility implements Serializable {
    private static final long serialVersionUID = 2620819914218582763L;

    /**
     * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
     * BeanUtils throw.
     */
    public static DevAbilityUpdateRequest of(DevAbility entity) {
        DevAbilityUpdateRequest request = new DevAbilityUpdateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }
}
