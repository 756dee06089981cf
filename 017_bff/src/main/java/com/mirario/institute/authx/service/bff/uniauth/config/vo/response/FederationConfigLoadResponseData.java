/*
 * Wraps a FederationConfig as an API response payload: of creates an empty instance of this
 * subclass and has Spring BeanUtils copy the argument's readable properties onto the matching
 * writable ones by name, so the result holds the same values while also being an IApiResponseData.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.FederationConfig;

import org.springframework.beans.BeanUtils;

public class FederationConfigLoadResponseData extends FederationConfig implements IApiResponseData {

    private static final long serialVersionUID = -7873947663242755384L;

    public static FederationConfigLoadResponseData of(FederationConfig federationConfig) {
        FederationConfigLoadResponseData federationConfigResponseData = new FederationConfigLoadResponseData();
        BeanUtils.copyProperties(federationConfig, federationConfigResponseData);
        return federationConfigResponseData;
    }

}
