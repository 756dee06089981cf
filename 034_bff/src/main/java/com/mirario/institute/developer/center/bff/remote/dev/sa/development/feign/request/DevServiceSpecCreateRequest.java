/*
 * Extends the service spec entity with four optional lists for scopes, tags, APIs and categories,
 * so one request can carry a service together with its related records. The static factory fills
 * the inherited spec fields from an entity and sets none of the four lists itself.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceCategoryDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceScopeSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceTagDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class DevServiceSpecCreateRequest extends DevServiceSpec implements Serializable {

    private static final long serialVersionUID = -1482386020970063718L;
    /**
     * 服务被授权类型（不定参数）
     **/
    private List<DevServiceScopeSaveDto> scopeDtos;

    /**
     * 服务标签（不定参数）
     **/
    private List<DevServiceTagDto> tagDtos;

    /**
     * 服务接口（不定参数）
     **/
    private List<DevServiceApiSaveDto> apiDtos;

    /**
     * 服务种类（不定参数）
     **/
    private List<DevServiceCategoryDto> categoryDtos;

    /**
     * Returns the stored list itself, or null when it was never set, so callers must handle null
     * before iterating; the other three list getters behave the same way.
     */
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

    public List<DevServiceCategoryDto> getCategoryDtos() {
        return categoryDtos;
    }

    public void setCategoryDtos(List<DevServiceCategoryDto> categoryDtos) {
        this.categoryDtos = categoryDtos;
    }

    /**
     * BeanUtils copies by matching property names, so the spec's properties come from the entity.
     * Unless the entity exposes same-named readable properties, the four lists declared here stay
     * null. A null argument makes BeanUtils throw IllegalArgumentException.
     */
    public static DevServiceSpecCreateRequest of(DevServiceSpec devServiceSpec) {
        DevServiceSpecCreateRequest devServiceSpecCreateRequest = new DevServiceSpecCreateRequest();
        BeanUtils.copyProperties(devServiceSpec, devServiceSpecCreateRequest);
        return devServiceSpecCreateRequest;
    }
}
