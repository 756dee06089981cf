/*
 * Carries three lists, of scope, tag and API DTOs, as one serializable body so they can be sent
 * together in a single call. Each list is stored and returned by reference, with no copying or
 * checks, so null stays null and a caller can still change a list after setting it.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceScopeSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceTagDto;

import java.io.Serializable;
import java.util.List;

public class DevServiceSpecRefreshRequest implements Serializable {

    private static final long serialVersionUID = 8862628198782069841L;

    /**
     * Any of the three lists may be left null; no getter or setter swaps in an empty list.
     */
    private List<DevServiceScopeSaveDto> scopeDtos;
    private List<DevServiceTagDto> tagDtos;
    private List<DevServiceApiSaveDto> apiDtos;

    public List<DevServiceScopeSaveDto> getScopeDtos() {
        return scopeDtos;
    }

    public void setScopeDtos(List<DevServiceScopeSaveDto> scopeDtos) {
        this.scopeDtos = scopeDtos;
    }

    public List<DevServiceTagDto> getTagDtos() {
        return tagDtos;
    }

    public void setTagDtos(List<DevServiceTagDto> tagDtos) {
        this.tagDtos = tagDtos;
    }

    public List<DevServiceApiSaveDto> getApiDtos() {
        return apiDtos;
    }

    public void setApiDtos(List<DevServiceApiSaveDto> apiDtos) {
        this.apiDtos = apiDtos;
    }

}
