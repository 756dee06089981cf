/*
 * Fetches API spec definitions from two remote services and unwraps the "data" part of each reply.
 * A scope id is first resolved through ServiceScopeService to a serviceId and apiVersion. The
 * latest spec for that pair is then loaded from the poa API specs client. A pinned edit version
 * can be loaded instead when one is passed to loadPoaRemote. Separately, specs for a list of
 * service ids come from the development spec client as an "items" array. A missing reply or
 * missing data mostly throws PortalServiceSpecException or PortalServiceScopeException with code
 * -1. The exception is a missing "items" array, which gives null.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceScopeException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceSpecException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceSpecRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSpecsRemoteClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ServiceSpecService {
    private static final Logger log = LoggerFactory.getLogger(ServiceSpecService.class);

    private static final String CLIENT_NAME = "devServiceScopeRemoteClient";

    @Autowired
    private DevServiceSpecRemoteClient devServiceSpecRemoteClient;

    @Autowired
    private PoaApiSpecsRemoteClient poaApiSpecsRemoteClient;

    @Autowired
    private ServiceScopeService serviceScopeService;

    //根据scope，查询最新的oapi定义
    public DevServiceSpecModel getServiceSpecByScopeId(String scopeId) {
        //根据scopeId，查询serviceId和apiVersion

        //根据scopeId，查询最新的serviceId和apiVersion为查询条件的oapi定义
        DevServiceScopeModel devServiceScopeModel = serviceScopeService.loadRemote(scopeId);
        if (null == devServiceScopeModel) {
            throw new PortalServiceScopeException().newInstance(-1, "can not find this scope:{}", scopeId);
        }
        String serviceId = devServiceScopeModel.getServiceId();
        String apiVersion = devServiceScopeModel.getApiVersion();
        // A null editVersion makes loadPoaRemote ask for the latest spec rather than a pinned one.
        DevServiceSpecModel spec = loadPoaRemote(serviceId, apiVersion, null);
        // A spec that has no edit version is treated the same as no spec at all and raises the
        // scope exception.
        if (null == spec || null == spec.getEditVersion()) {
            throw new PortalServiceScopeException().newInstance(-1, "can not find this spec,serviceId:{},apiVersion:{}", serviceId, apiVersion);
        }
        return spec;
    }


    /**
     * 查询poa服务的规范
     */
    public DevServiceSpecModel loadPoaRemote(String serviceId, String apiVersion, String editVersion) {

        // Spring's isEmpty is true for both null and "", so either parameter being blank stops the
        // call before any remote request.
        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
            throw new PortalServiceSpecException().newInstance(-1, "params error");
        }
        JSONObject json = null;
        // A null editVersion selects the latest spec. Any other value must be a decimal number,
        // since Long.parseLong turns "12" into 12L and throws NumberFormatException for text such
        // as "v12".
        if (null == editVersion) {
            json = poaApiSpecsRemoteClient.getLatest(serviceId, apiVersion);
        } else {
            json = poaApiSpecsRemoteClient.getByEditVersion(serviceId, apiVersion, Long.parseLong(editVersion));
        }
        if (null == json) {
            throw new PortalServiceSpecException().newInstance(-1, "devServiceScopeRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalServiceSpecException().newInstance(-1, "devServiceScopeRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion data is empty");
        }
        DevServiceSpecModel result = data.toJavaObject(DevServiceSpecModel.class);
        return result;
    }

    /**
     * The reply must hold a "data" object with an "items" array. Each item is mapped to
     * DevServiceSpec.
     */
    public List<DevServiceSpec> listSpecByServiceIds(List<String> serviceIds) {
        JSONObject json = devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds);
        if (null == json) {
            log.error("devServiceSpecRemoteClient request failed");
            throw new PortalServiceSpecException().newInstance(-1, "devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data is empty");
            throw new PortalServiceSpecException().newInstance(-1, "devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data is empty");
        }
        if (log.isDebugEnabled()) {
            log.debug("devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data : {}", data.toJSONString());
        }

        // A missing "items" array gives null rather than an empty list, so callers must check for
        // null.
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            return null;
        }
        List<DevServiceSpec> sepcList = items.toJavaList(DevServiceSpec.class);
        return sepcList;
    }
}
