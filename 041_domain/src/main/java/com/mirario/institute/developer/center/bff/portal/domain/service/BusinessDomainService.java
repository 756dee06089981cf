/*
 * Fetches a page of business domains from a remote client: the request is forced to sort by edit
 * time descending, sent through the injected client, and the data member of the JSON reply is
 * mapped onto DevBusinessDomainPage. A missing reply or a reply without data ends in an exception
 * with code -1 rather than an empty page.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalBusinessDomainException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevBusinessDomainPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevBusinessDomainRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainQueryRequest;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @className: BusinessDomainService
 * @packageName: com.mirario.institute.developer.center.bff.portal.domain.service
 * @description: 业务领域服务
 */
@Service
public class BusinessDomainService {
    private final static Logger log = LoggerFactory.getLogger(BusinessDomainService.class);
    @Autowired
    private DevBusinessDomainRemoteClient client;
    /**
     * Used only to prefix the exception messages thrown by query().
     */
    public static final String CLIENT_NAME = "DevSystemRemoteClient";


    /**
     * 查询业务领域列表
     * @param request
     * @return
     */
    public DevBusinessDomainPage query(DevBusinessDomainQueryRequest request) {
        // A null or empty sort map is replaced by a new HashMap, while a non-empty map from the
        // caller is changed in place. In both cases any existing editTime entry is overwritten
        // with desc.
        Map<String, String> orderBy = request.getOrderBy();
        if (CollectionUtils.isEmpty(orderBy)) {
            orderBy = new HashMap<>();
        }
        orderBy.put("editTime", "desc");
        request.setOrderBy(orderBy);

        JSONObject json = client.query(request);

        if (null == json) {
            throw new PortalBusinessDomainException().newInstance(-1, CLIENT_NAME + ".query() request failed");

        }
        // Only the data member of the reply is mapped; the other members of the envelope are not
        // inspected here.
        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            throw new PortalBusinessDomainException().newInstance(-1, CLIENT_NAME + ".query() data is empty");

        }

        DevBusinessDomainPage page = JSONObject.toJavaObject(data, DevBusinessDomainPage.class);

        return page;
    }


}
