/*
 * Reads and updates configuration parameters through a remote parameter client. Each JSON reply's
 * "data" object becomes a Parameter, and a missing reply or data raises ParameterException with
 * code -1. After updating a parameter whose code starts with "poa__", the same value is also
 * written to the remote global configuration. That second write happens after the parameter update
 * has returned, and its failures are only printed, so the two stores can disagree.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.ParameterException;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.ParameterRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.request.ParameterRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.PoaGlobalConfigRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto.GlobalConfigDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto.GlobalConfigUpdateCmd;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class AdminParameterService {

    public static final String CLIENT_NAME = "ParameterRemoteClient";

    @Autowired
    private ParameterRemoteClient parameterRemoteClient;

    @Autowired
    private PoaGlobalConfigRemoteClient poaGlobalConfigRemoteClient;

    /**
     * Only forwards to getByCodeRemote, so an empty code and any missing reply or data surface
     * here as ParameterException.
     */
    public Parameter getByCode(String code) {
        return this.getByCodeRemote(code);
    }

    /**
     * When value or code is empty, no remote call is made and the returned blank Parameter has a
     * null code, so the global-config write below is skipped as well.
     */
    public Parameter update(Parameter parameter) {
        Parameter ret = this.updateRemote(parameter);

        // 以poa__开头的参数，需要把值再保存到poa的全局配置中（code格式：poa__分类__键）
        if(ret.getCode() != null && ret.getCode().startsWith("poa__")) {
            // For code "poa__mail__host" the split yields ["poa", "mail", "host"], giving category
            // "mail" and key "host".
            String[] codeSplit = parameter.getCode().split("__");
            this.poaGlobalConfigSave(codeSplit[1], codeSplit[2], parameter.getValue());
        }

        return ret;
    }

    private Parameter getByCodeRemote(String code) {

        if(StringUtils.isEmpty(code)) {
            throw new ParameterException().newInstance(-1, "code can not be null");
        }

        // A null reply is treated as a failed request; otherwise the result must sit under "data".
        JSONObject json = parameterRemoteClient.getByCode(code);

        if(null == json) {
            throw new ParameterException().newInstance(-1,"ParameterRemoteClient.getByCode() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if(null == data) {
            throw new ParameterException().newInstance(-1,"ParameterRemoteClient.getByCode() data is empty");
        }

        return JSONObject.toJavaObject(data, Parameter.class);
    }

    private Parameter updateRemote(Parameter parameter) {
        // Returns a blank Parameter instead of throwing, so callers must tolerate an update that
        // silently did nothing.
        if(StringUtils.isEmpty(parameter.getValue()) || StringUtils.isEmpty(parameter.getCode())) {
            return new Parameter();
        }

        ParameterRequest parameterRequest = new ParameterRequest();

        // Only properties with matching names and types on both classes reach the request.
        BeanUtils.copyProperties(parameter, parameterRequest);

        JSONObject json = parameterRemoteClient.update(parameterRequest);

        if(null == json) {
            throw new ParameterException().newInstance(-1,"ParameterRemoteClient.update() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if(null == data) {
            throw new ParameterException().newInstance(-1,"ParameterRemoteClient.update() data is empty");
        }

        return JSONObject.toJavaObject(data, Parameter.class);
    }

    /**
     * Sends a one-item update command; any exception is caught and printed, so the caller's update
     * still returns normally.
     */
    private void poaGlobalConfigSave(String category, String key, String value) {
        try {
            List<GlobalConfigDto> items = new ArrayList<>();
            GlobalConfigDto globalConfigDto = new GlobalConfigDto();
            globalConfigDto.setCategory(category);
            globalConfigDto.setKey(key);
            globalConfigDto.setValue(value);
            items.add(globalConfigDto);

            GlobalConfigUpdateCmd updateCmd = new GlobalConfigUpdateCmd();
            updateCmd.setItems(items);

            poaGlobalConfigRemoteClient.update(updateCmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
