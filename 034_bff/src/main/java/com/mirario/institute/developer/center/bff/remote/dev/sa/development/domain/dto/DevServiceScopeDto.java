/*
 * Scope record with an optional list of its APIs. fromEntity fills it from a DevServiceScope
 * entity; categoryId, serviceName and apis stay null after that call.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceScopeDto implements Serializable {
    private static final long serialVersionUID = -8883465638416515081L;

    private String id;

    private String serviceId;

    private String apiVersion;

    private String scopeId;

    private String name;

    private String description;

    private String categoryId;

    private String serviceName;

    private List<DevServiceApiDto> apis;

    /**
     * Copies fields one to one from the entity. A null entity throws NullPointerException at the
     * first getter.
     */
    public static DevServiceScopeDto fromEntity(DevServiceScope entity){
        DevServiceScopeDto dto = new DevServiceScopeDto();
        dto.setId(entity.getId());
        dto.setServiceId(entity.getServiceId());
        dto.setApiVersion(entity.getApiVersion());
        // scopeId is taken from the entity's id, so after fromEntity both fields hold the same
        // value.
        dto.setScopeId(entity.getId());
        dto.setName(entity.getName());
        dto.setDescription(entity.getDescription());

        return dto;
    }
}
