/*
 * Carries the list of data resources a caller may access, as an API response payload under
 * IApiResponseData. The static of factory builds an empty instance and sets its one field through
 * the setter, and the getter and setter expose that field as a bean property.
 */
package com.mirario.institute.admin.center.poa.interfaces.v1.response;

import com.mirario.institute.admin.center.poa.infrastructure.vo.response.IApiResponseData;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedResource;

import java.util.List;

/**
 * 数据资源列表的请求返回数据
 *
 */
public class GrantedResourcesResponseData implements IApiResponseData {

    /**
     * 属性序列化
     */
    private static final long serialVersionUID = 579657304781855792L;

    /**
     * 可访问数据资源列表
     */
    private List<GrantedResource> resources;

    /**
     * Get GrantedResourcesResponseData
     *
     * @param grantedResources 数据资源列表
     * @return 数据资源列表的请求返回数据
     */
    public static GrantedResourcesResponseData of(List<GrantedResource> grantedResources) {
        final GrantedResourcesResponseData data = new GrantedResourcesResponseData();
        // No copy is made, so later changes to the passed list show up in this response, and a
        // null argument leaves the field null.
        data.setResources(grantedResources);
        return data;
    }

    /**
     * @return the resources
     */
    public List<GrantedResource> getResources() {
        return resources;
    }

    /**
     * @param resources the resources to set
     */
    public void setResources(final List<GrantedResource> resources) {
        this.resources = resources;
    }

}
