/*
 * Exposes a UiConfig as response data: of creates a fresh instance of this subclass, then Spring
 * BeanUtils copies the given config's properties onto it by matching name, yielding an
 * IApiResponseData.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.UiConfig;

import org.springframework.beans.BeanUtils;

public class UiConfigLoadResponseData extends UiConfig implements IApiResponseData {

    private static final long serialVersionUID = -8901367128122668305L;

    public static UiConfigLoadResponseData of(UiConfig uiConfig) {
        UiConfigLoadResponseData uiConfiggResponseData = new UiConfigLoadResponseData();
        BeanUtils.copyProperties(uiConfig, uiConfiggResponseData);
        return uiConfiggResponseData;
    }

}
