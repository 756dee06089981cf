/*
 * Wraps a list of Icon entities in one serializable body; Lombok @Data generates the accessors,
 * and of stores the given list by reference, so null or empty lists pass through unchanged.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class IconBatchCreateRequest implements Serializable {

    private static final long serialVersionUID = -9061520253095073968L;

    private List<Icon> iconList;

    public static IconBatchCreateRequest of(List<Icon> iconList) {
        IconBatchCreateRequest request = new IconBatchCreateRequest();
        request.setIconList(iconList);
        return request;
    }

}
