/*
 * Request payload holding a list of PoaApi.Key values. The empty constructor and the setter suit
 * serializers, and the other constructor keeps the given list reference without copying it.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;

import java.util.List;

public class ApiFieldAuthzQueryDto {
    private List<PoaApi.Key> apiKeys;

    public ApiFieldAuthzQueryDto() {
    }

    public ApiFieldAuthzQueryDto(List<PoaApi.Key> apiKeys) {
        this.apiKeys = apiKeys;
    }

    public List<PoaApi.Key> getApiKeys() {
        return apiKeys;
    }

    public void setApiKeys(List<PoaApi.Key> apiKeys) {
        this.apiKeys = apiKeys;
    }
}
