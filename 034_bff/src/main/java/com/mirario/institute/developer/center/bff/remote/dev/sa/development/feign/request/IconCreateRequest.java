/*
 * Turns an Icon into a create request: of makes a new instance and copies the entity's matching
 * readable properties onto it via BeanUtils, leaving nested references shared.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class IconCreateRequest extends Icon implements Serializable {

    private static final long serialVersionUID = 324117396755867521L;

    public static IconCreateRequest of(Icon entity) {
        IconCreateRequest request = new IconCreateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }

}
