/*
 * Turns a LoginConfig into a response payload: of builds a new subclass instance and copies the
 * argument's properties onto it with Spring BeanUtils, matching them by name, so it can be
 * returned as IApiResponseData.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.LoginConfig;

import org.springframework.beans.BeanUtils;

public class LoginConfigLoadResponseData extends LoginConfig implements IApiResponseData {

    private static final long serialVersionUID = -3433899175352067744L;

    public static LoginConfigLoadResponseData of(LoginConfig loginConfig) {
        LoginConfigLoadResponseData loginConfigResponseData = new LoginConfigLoadResponseData();
        BeanUtils.copyProperties(loginConfig, loginConfigResponseData);
        return loginConfigResponseData;
    }

}
