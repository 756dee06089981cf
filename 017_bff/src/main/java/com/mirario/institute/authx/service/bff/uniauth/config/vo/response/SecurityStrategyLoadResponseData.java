/*
 * Adapts a SecurityStrategy for an API response: of creates an empty instance of this subclass and
 * copies every same-named readable property of the given strategy onto it through Spring
 * BeanUtils, giving an IApiResponseData with identical values.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.SecurityStrategy;

import org.springframework.beans.BeanUtils;

public class SecurityStrategyLoadResponseData extends SecurityStrategy implements IApiResponseData {

    private static final long serialVersionUID = 6732709961230462515L;

    public static SecurityStrategyLoadResponseData of(SecurityStrategy securityStrategy) {
        SecurityStrategyLoadResponseData securityStrategyLoadResponseData = new SecurityStrategyLoadResponseData();
        BeanUtils.copyProperties(securityStrategy, securityStrategyLoadResponseData);
        return securityStrategyLoadResponseData;
    }

}
