/*
 * Fetches a page of service categories from DevServiceCategoryRemoteClient and converts the
 * reply's "data" object into a DevServiceCategoryPage, throwing PortalCategoryException with code
 * -1 when the call fails.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalCategoryException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceCategoryRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoryService {

    private static final Logger log = LoggerFactory.getLogger(ServiceCategoryService.class);

    @Autowired
    private DevServiceCategoryRemoteClient devServiceCategoryRemoteClient;

    public static final String CLIENT_NAME = "DevServiceCategoryRemoteClient";

    /**
     * A null reply throws straight away. A reply without "data" first logs the request as JSON, so
     * the query that failed can be found in the logs, and then throws.
     */
    public DevServiceCategoryPage queryCategory(DevServiceCategoryQueryRequest request){
        JSONObject query = devServiceCategoryRemoteClient.queryCategory(request);
        if (null == query){
            throw new PortalCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data){
            log.error("DevServiceCategoryRemoteClient.queryCategory() data is empty:{}", JSON.toJSONString(request));
            throw new PortalCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() data is empty");
        }
        DevServiceCategoryPage page = JSONObject.toJavaObject(data, DevServiceCategoryPage.class);
        return page;
    }
}
