/*
 * Wraps a uniauth Client as an API response payload: a subclass instance gets the client's bean
 * properties copied in and also carries the IApiResponseData type.
 */
package com.mirario.institute.authx.service.bff.initialization.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;

import org.springframework.beans.BeanUtils;

public class UniauthClientInitResponseData extends Client implements IApiResponseData {

    private static final long serialVersionUID = -2009280983077314464L;

    /**
     * Spring BeanUtils matches getters to setters by property name and copies the values
     * shallowly, so nested objects stay shared with the source client.
     */
    public static UniauthClientInitResponseData of(Client client) {
        UniauthClientInitResponseData data = new UniauthClientInitResponseData();
        BeanUtils.copyProperties(client, data);
        return data;
    }
}
