/*
 * Reads, updates and creates configuration parameters through a remote client, unwrapping the data
 * member of each JSON reply into a Parameter. The lookup refuses an empty code with an exception.
 * The update and create methods instead skip the remote call and return an empty Parameter when
 * code or value is empty. In all three methods a null reply, or a reply without data, throws
 * ParameterException with code -1 and a message naming the client and the method.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.ParameterException;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.ParameterRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.request.ParameterRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @className : ParameterService
 * @packageName : com.mirario.institute.developer.center.bff.portal.domain.service
 */

@Service
public class ParameterService {
    private final static Logger log = LoggerFactory.getLogger(ParameterService.class);

    /**
     * Prefix for the exception messages, naming the remote client whose call failed.
     */
    public static final String CLIENT_NAME = "ParameterRemoteClient";
    @Autowired
    private ParameterRemoteClient parameterRemoteClient;

    /**
     * Returns the parameter stored under code; an empty code is refused before the remote call is
     * made.
     */
    public Parameter getByCodeRemote(String code) {
        if (StringUtils.isEmpty(code)) {
            throw new ParameterException().newInstance(-1, "code can not be null");
        }
        JSONObject json = parameterRemoteClient.getByCode(code);
        if (null == json) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".getByCode() request failed");
        }
        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".getByCode() data is empty");
        }
        Parameter parameter = JSONObject.toJavaObject(data, Parameter.class);
        return parameter;
    }

    public Parameter updateRemote(Parameter parameter) {
        // This object is returned untouched when validation fails, so callers get a Parameter with
        // no fields set instead of an exception. Both value and code must be non-empty for the
        // update to be sent.
        Parameter parameter1 = new Parameter();
        if (StringUtils.isEmpty(parameter.getValue()) || StringUtils.isEmpty(parameter.getCode())) {
            return parameter1;
        }
        ParameterRequest parameterRequest = new ParameterRequest();
        // Copies the same-named properties of the argument onto the request, so only fields
        // present on both types reach the remote update.
        BeanUtils.copyProperties(parameter, parameterRequest);
        JSONObject json = parameterRemoteClient.update(parameterRequest);

        if (null == json) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".update() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".update() data is empty");
        }

        // The result is the server's version read from data, not the argument that was passed in.
        parameter = JSONObject.toJavaObject(data, Parameter.class);
        return parameter;

    }

    public Parameter createRemote(Parameter parameter) {
        Parameter parameter1 = new Parameter();
        // Same guard as updateRemote: an empty value or code returns an empty Parameter and
        // nothing is created remotely.
        if (StringUtils.isEmpty(parameter.getValue()) || StringUtils.isEmpty(parameter.getCode())) {
            return parameter1;
        }
        ParameterRequest parameterRequest = new ParameterRequest();
        BeanUtils.copyProperties(parameter, parameterRequest);
        JSONObject json = parameterRemoteClient.create(parameterRequest);

        if (null == json) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".create() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            throw new ParameterException().newInstance(-1, CLIENT_NAME + ".create() data is empty");
        }

        parameter = JSONObject.toJavaObject(data, Parameter.class);
        return parameter;
    }
}
