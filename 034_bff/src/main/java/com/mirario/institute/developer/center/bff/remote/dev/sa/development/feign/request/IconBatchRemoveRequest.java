/*
 * Holds loose key/value input in a concurrent map; validate is true only when the map is non-empty
 * and has a non-null "list" entry.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;

import java.util.Map;

import lombok.Data;

import org.springframework.util.CollectionUtils;

@Data
public class IconBatchRemoveRequest {
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    public boolean validate() {
        if (CollectionUtils.isEmpty(mapBean))
            return false;

        // The concurrent map rejects null values, so this check amounts to testing that the key is
        // present.
        if (null == mapBean.get("list"))
            return false;

        return true;
    }


}
