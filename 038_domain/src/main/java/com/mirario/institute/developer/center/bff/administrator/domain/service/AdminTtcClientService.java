/*
 * Asks a remote client to create keys for a given name on behalf of a user and returns the reply's
 * "data" field as a string. When the reply or that field is absent, it logs an error and throws
 * DevApplicationException with code -1.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.remote.ttc.feign.TtcRemoteClient;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class AdminTtcClientService {


    @Autowired
    private TtcRemoteClient ttcRemoteClient;

    public static final String CLIENT_NAME = "DevApplicationRemoteClient";

    public String createKeys(String formflowUserName, String name) {

        // Only name is validated; formflowUserName is passed on as given, null included.
        if (StringUtils.isEmpty(name)) {
            throw new DevApplicationException().newInstance(-1, "name is null");
        }

        JSONObject jsonObject = ttcRemoteClient.createKeys(formflowUserName, name);
        if(null == jsonObject) {
            log.error("DevApplicationRemoteClient.createKeys() jsonObject is empty");
            throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.createKeys() jsonObject is empty");
        }

        // getString returns the field's string form, so a non-string data value comes back as text
        // rather than causing a failure.
        String data = jsonObject.getString("data");

        if(null == data) {
            log.error("DevApplicationRemoteClient.createKeys() data is empty");
            throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.createKeys() data is empty");
        }

        return data;
    }




}
