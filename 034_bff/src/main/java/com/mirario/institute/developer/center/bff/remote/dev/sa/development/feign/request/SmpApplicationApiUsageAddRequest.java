/*
 * An add request that is itself a SmpApplicationApiUsage; buildEntity turns it back into a plain
 * entity by copying every matching property from this request into a new instance, so the result
 * is no longer of the request type.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity.SmpApplicationApiUsage;

import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class SmpApplicationApiUsageAddRequest extends SmpApplicationApiUsage implements IApiCreateRequest {

    private static final long serialVersionUID = 3260788708458669675L;

    public SmpApplicationApiUsage buildEntity() {
        SmpApplicationApiUsage entity = new SmpApplicationApiUsage();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }
}
