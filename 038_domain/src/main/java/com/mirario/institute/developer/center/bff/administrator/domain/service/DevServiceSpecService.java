/*
 * Resolves API specifications for the administrator back end by calling remote clients and
 * unwrapping the "data" object of each JSON response. A scope id becomes a spec in two steps: the
 * scope is loaded through DevServiceScopeService, and its serviceId and apiVersion are handed to
 * loadPoaRemote, which fetches either the latest spec or one edit version. A separate path lists
 * stored specs for a set of service ids. A missing response or missing "data" object raises a
 * domain exception rather than returning null; an absent "items" array is the one case that
 * returns null.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceScopeException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceSpecException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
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
public class DevServiceSpecService {

    private static final Logger log = LoggerFactory.getLogger(DevServiceSpecService.class);

    private final static String CLIENT_NAME = "devServiceScopeRemoteClient";

    @Autowired
    private PoaApiSpecsRemoteClient poaApiSpecsRemoteClient;
    @Autowired
    private DevServiceSpecRemoteClient devServiceSpecRemoteClient;
    @Autowired
    private DevServiceScopeService devServiceScopeService;

    /**
     * Passes null as editVersion so the latest spec is fetched. A missing scope, a missing spec,
     * or a spec without an editVersion all count as not found, and each raises
     * DevServiceScopeException with code -1.
     */
    public DevServiceSpecModel getServiceSpecByScopeId(String scopeId) {

        DevServiceScopeModel devServiceScopeModel = devServiceScopeService.loadRemote(scopeId);
        if(null == devServiceScopeModel){
            throw new DevServiceScopeException().newInstance(-1,"can not find this scope:{}",scopeId);
        }
        String serviceId = devServiceScopeModel.getServiceId();
        String apiVersion = devServiceScopeModel.getApiVersion();


        DevServiceSpecModel devServiceSpecModel = loadPoaRemote(serviceId,apiVersion,null);
        if(null == devServiceSpecModel || null == devServiceSpecModel.getEditVersion()){
            throw new DevServiceScopeException().newInstance(-1,"can not find this spec,serviceId:{},apiVersion:{}",serviceId,apiVersion);
        }
        return devServiceSpecModel;
    }

    /**
     * Blank serviceId or apiVersion is rejected before any call. A null editVersion selects
     * getLatest; any other value must parse as a long, so "3" requests edit version 3L, and a
     * non-numeric string raises NumberFormatException before the remote call.
     */
    public DevServiceSpecModel loadPoaRemote(String serviceId, String apiVersion, String editVersion) {

        if(StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)){
            throw new DevServiceSpecException().newInstance(-1,"params error");
        }
        JSONObject poaJson = null;
        if(null == editVersion){
            poaJson = poaApiSpecsRemoteClient.getLatest(serviceId, apiVersion);
        }else{
            poaJson = poaApiSpecsRemoteClient.getByEditVersion(serviceId, apiVersion, Long.parseLong(editVersion));
        }

        if(null == poaJson) {
            throw new DevServiceSpecException().newInstance(-1, "devServiceScopeRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion request failed");
        }
        JSONObject data = poaJson.getJSONObject("data");
        if (null == data) {
            throw new DevServiceSpecException().newInstance(-1, "devServiceScopeRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion data is empty");
        }
        // The fields of "data" are mapped by name onto the model, so fields with no matching name
        // are left unset.
        DevServiceSpecModel  devServiceSpecModel = data.toJavaObject(DevServiceSpecModel.class);

        return devServiceSpecModel;
    }

    /**
     * A null response or a missing "data" object is logged and thrown. When "data" has no "items"
     * array, the method returns null rather than an empty list.
     */
    public List<DevServiceSpec> listSpecByServiceIds(List<String> serviceIds) {
        JSONObject json = devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds);
        if (null == json) {
            log.error("devServiceSpecRemoteClient request failed");
            throw new DevServiceSpecException().newInstance(-1, "devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data is empty");
            throw new DevServiceSpecException().newInstance(-1, "devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data is empty");
        }
        // Guarded so the whole payload is serialised to JSON only when debug logging is on.
        if(log.isDebugEnabled()) {
            log.debug("devServiceSpecRemoteClient.listSpecByServiceIds(serviceIds) data : {}", data.toJSONString());
        }
        JSONArray items = data.getJSONArray("items");
        if(null == items){
            return null;
        }
        List<DevServiceSpec> sepcList = items.toJavaList(DevServiceSpec.class);
        return sepcList;
    }
}
