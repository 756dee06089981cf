/*
 * Turns an ability entity into a create request by copying its same-named bean properties onto a
 * new instance of this subclass.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

// 接入能力 Create Request
public class DevAbilityCreateRequest extends DevAbility implements Serializable {
    private static final long serialVersionUID = 962943969981020864L;

    /**
     * The copy is shallow, so nested objects stay shared with the entity; a null entity makes
     * BeanUtils throw.
     */
    public static DevAbilityCreateRequest of(DevAbility entity) {
        DevAbilityCreateRequest request = new DevAbilityCreateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }
}
