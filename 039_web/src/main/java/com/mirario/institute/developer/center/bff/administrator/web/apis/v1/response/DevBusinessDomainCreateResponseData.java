/*
 * Returns a created DevBusinessDomain as the response by subclassing it. of() creates an empty
 * instance and build() copies the entity's properties into it and returns the same object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import org.springframework.beans.BeanUtils;

public class DevBusinessDomainCreateResponseData extends DevBusinessDomain implements IApiCreateResponseData {

    private static final long serialVersionUID = 4593232821573682785L;

    public static DevBusinessDomainCreateResponseData of() {
        return new DevBusinessDomainCreateResponseData();
    }
    
    /**
     * The copy is a shallow, name-matched BeanUtils copy. Nested objects are shared with the
     * source entity, and a null source throws.
     */
    public DevBusinessDomainCreateResponseData build(DevBusinessDomain devBusinessDomain) {
        BeanUtils.copyProperties(devBusinessDomain, this);
        return this;
    }
    
}
