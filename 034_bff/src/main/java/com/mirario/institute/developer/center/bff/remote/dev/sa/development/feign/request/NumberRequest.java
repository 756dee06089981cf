/*
 * Wraps loose input in a concurrent map hidden from Swagger docs; number returns true only when
 * both a "number" and a "list" entry are present and non-null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.springframework.util.CollectionUtils;

@Getter
@Setter
public class NumberRequest {
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    public boolean number(){
        if (CollectionUtils.isEmpty(mapBean))
            return false;

        // Example: a map holding only number=5 gives false; adding a list entry gives true.
        if (null != mapBean.get("number") && null != mapBean.get("list"))
            return true;
        return false;
    }
}
