/*
 * Reads one page of service categories from the remote category client and binds the reply's
 * "data" object into a DevServiceCategoryPage with fastjson. The single method either returns that
 * page or throws a DevCategoryException with code -1, so callers never receive null from it.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevCategoryException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceCategoryRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevServiceCategoryService {

    private static final Logger log = LoggerFactory.getLogger(DevServiceCategoryService.class);

    @Autowired
    private DevServiceCategoryRemoteClient devServiceCategoryRemoteClient;
    public static final  String CLIENT_NAME = "DevServiceCategoryRemoteClient";

    /**
     * A null reply throws straight away. A reply without "data" is logged together with the
     * request serialised as JSON before it throws, so only this second case leaves a trace in the
     * error log.
     */
    public DevServiceCategoryPage queryCategory(DevServiceCategoryQueryRequest request) {
        JSONObject query = devServiceCategoryRemoteClient.queryCategory(request);
        if (null == query) {
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data) {
            log.error("DevServiceCategoryRemoteClient.queryCategory() data is empty:{}", JSON.toJSONString(request));
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() data is empty");
        }

        DevServiceCategoryPage page = JSONObject.toJavaObject(data, DevServiceCategoryPage.class);
        return page;
    }
}
