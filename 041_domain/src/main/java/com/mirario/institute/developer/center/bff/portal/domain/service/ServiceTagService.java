/*
 * Sends a tag query to the development tag remote client and maps the reply's "data" object onto a
 * DevServiceTagPage. A null reply throws PortalTagException with code -1. A reply without "data"
 * also throws, and it first logs the request serialized as JSON so the failing query can be seen.
 * The class holds no state beyond the injected client.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalTagException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTagPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceTagRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagQueryRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTagService {

    private static final Logger   log        = LoggerFactory.getLogger(ServiceTagService.class);
    @Autowired
    private DevServiceTagRemoteClient devServiceTagRemoteClient;

    public static final String    CLIENT_NAME = "DevServiceTagRemoteClient";

    public DevServiceTagPage queryTag(DevServiceTagQueryRequest request) {
        JSONObject query = devServiceTagRemoteClient.queryTag(request);
        if (query == null) {
            throw new PortalTagException().newInstance(-1, CLIENT_NAME + ".queryTag() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (data == null) {
            log.error(CLIENT_NAME + ".queryTag() data is empty:{}", JSON.toJSONString(request));
            throw new PortalTagException().newInstance(-1, CLIENT_NAME + ".queryTag() data is empty");
        }
        // The whole "data" object is mapped, so any fields of DevServiceTagPage that are absent
        // from the reply keep their default values.
        DevServiceTagPage devServiceDevelopmentPage = JSONObject.toJavaObject(data, DevServiceTagPage.class);
        return devServiceDevelopmentPage;
    }
}
