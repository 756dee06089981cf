/*
 * Relays dictionary-type operations to a remote dictionary-type client and wraps each reply in a
 * response object: listing, create, enable toggle, lookup, update, removal and reordering. Each
 * public method makes one remote call with its arguments unchanged and logs the raw reply at debug
 * level before converting it. The list already comes back as a list of maps, and create maps the
 * whole reply onto its response type. Every other reply is mapped by field name onto a data type
 * and passed to a response constructor inline. Only the key lookup catches failures, turning them
 * into null.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionaryType.DictionaryTypeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryTypeUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictionaryTypeService {
    private static final Logger log = LoggerFactory.getLogger(DictionaryTypeService.class);

    @Autowired
    private DictionaryTypeRemoteFeignClient dictionaryTypeRemoteFeignClient;

    /**
     * The list call takes no filters, so the echoed query map is empty. ImmutableMap.of() gives a
     * non-null map that rejects modification.
     */
    public DictionaryTypeQueryResponse getList(){
        List<Map> list = dictionaryTypeRemoteFeignClient.getList();
        log.debug(list.toString());

        DictionaryTypeQueryResponseData dictionaryTypeQueryResponseData = new DictionaryTypeQueryResponseData();
        dictionaryTypeQueryResponseData.setMapBean(ImmutableMap.of());
        dictionaryTypeQueryResponseData.setMapList(list);

        DictionaryTypeQueryResponse dictionaryTypeQueryResponse = new DictionaryTypeQueryResponse(dictionaryTypeQueryResponseData);
        return dictionaryTypeQueryResponse;
    }

    /**
     * The whole reply is mapped straight onto the create response type, not placed inside a data
     * object as the other mutating methods do.
     */
    public DictionaryTypeCreateResponse create(DictionaryTypeModel dictionaryTypeModel) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.create(dictionaryTypeModel);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(DictionaryTypeCreateResponse.class);

    }

    public DictionaryTypeUpdateResponse editEnable(String id, boolean enable) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.editEnable(id, enable);
        log.debug(jsonObject.toJSONString());
        DictionaryTypeUpdateResponse dictionaryTypeUpdateResponse = new DictionaryTypeUpdateResponse(jsonObject.toJavaObject(DictionaryTypeUpdateResponseData.class));
        return dictionaryTypeUpdateResponse;
    }

    /**
     * Returns null when the client returns null or throws any exception. The exception is dropped
     * without logging, so a failed call and a missing key look the same to callers.
     */
    public DictionaryTypeLoadResponse findByKey(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = dictionaryTypeRemoteFeignClient.findByKey(data);
            if(jsonObject ==null){
                return null;
            }
        }catch (Exception e){
            return null;
        }
        log.debug(jsonObject.toJSONString());

        DictionaryTypeLoadResponse dictionaryTypeLoadResponse = new DictionaryTypeLoadResponse(jsonObject.toJavaObject(DictionaryTypeLoadResponseData.class));
        return dictionaryTypeLoadResponse;
    }

    /**
     * Shares its response type with editEnable, so a full update and an enable toggle both report
     * through the same data shape.
     */
    public DictionaryTypeUpdateResponse updateDictionaryType(String id, DictionaryTypeModel dictionaryTypeModel) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.updateDictionaryType(id, dictionaryTypeModel);
        log.debug(jsonObject.toJSONString());

        DictionaryTypeUpdateResponse dictionaryTypeUpdateResponse = new DictionaryTypeUpdateResponse(jsonObject.toJavaObject(DictionaryTypeUpdateResponseData.class));
        return dictionaryTypeUpdateResponse;
    }

    /**
     * Removes a single type by key; this class has no batch removal, unlike the dictionary entry
     * service.
     */
    public DictionaryTypeRemoveResponse deleteByKey(String data) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.deleteByKey(data);
        log.debug(jsonObject.toJSONString());

        DictionaryTypeRemoveResponse dictionaryTypeRemoveResponse = new DictionaryTypeRemoveResponse(jsonObject.toJavaObject(DictionaryTypeRemoveResponseData.class));
        return dictionaryTypeRemoveResponse;
    }

    /**
     * The type key and prevSort value go through unchanged; this class does no ordering of its
     * own.
     */
    public DictionaryTypeSortResponse sort(String data, String prevSort) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.sort(data, prevSort);
        log.debug(jsonObject.toJSONString());

        DictionaryTypeSortResponse dictionaryTypeSortResponse = new DictionaryTypeSortResponse(jsonObject.toJavaObject(DictionaryTypeSortResponseData.class));
        return dictionaryTypeSortResponse;
    }

    /**
     * Uses the same mapping as sort, so both return a sort response built from the same data type.
     */
    public DictionaryTypeSortResponse sortTopping(String data) {
        JSONObject jsonObject =dictionaryTypeRemoteFeignClient.sortTopping(data);
        log.debug(jsonObject.toJSONString());

        DictionaryTypeSortResponse dictionaryTypeSortResponse = new DictionaryTypeSortResponse(jsonObject.toJavaObject(DictionaryTypeSortResponseData.class));
        return dictionaryTypeSortResponse;
    }

}
