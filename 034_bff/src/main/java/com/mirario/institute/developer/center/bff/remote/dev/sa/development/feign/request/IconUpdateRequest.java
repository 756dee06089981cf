/*
 * Turns an Icon into an update request by copying its matching properties into a new instance with
 * BeanUtils; the copy is shallow and adds no update-specific fields.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class IconUpdateRequest extends Icon implements Serializable {

    private static final long serialVersionUID = -3640646950249324406L;

    public static IconUpdateRequest of(Icon entity) {
        IconUpdateRequest request = new IconUpdateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }

}
