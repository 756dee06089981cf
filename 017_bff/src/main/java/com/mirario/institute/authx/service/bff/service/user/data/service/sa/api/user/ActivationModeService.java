/*
 * Forwards activation-mode operations (list, enable toggle, load, update, delete and reorder) to a
 * remote Feign client, and wraps each JSON reply in a response object after logging it at debug
 * level. Only get absorbs remote failures. The other methods let client exceptions reach the
 * caller, and a null reply fails at the logging call.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.ActivationModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.activationMode.ActivationModeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeUpdateResponse;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivationModeService {

    private static final Logger log = LoggerFactory.getLogger(ActivationModeService.class);

    /**
     * This client is the only dependency, and no state is kept between calls.
     */
    @Autowired
    private ActivationModeRemoteFeignClient activationModeRemoteFeignClient;

    /**
     * Returns the whole list without paging. Each array element becomes a map, and the filter map
     * is stored alongside the list.
     */
    public ActivationModeQueryResponse query(final Map<String, Object> querys) {

        final JSONArray jsonArray = activationModeRemoteFeignClient.query(querys);

        log.debug(jsonArray.toJSONString());

        ActivationModeQueryResponseData activationModeQueryResponseData = new ActivationModeQueryResponseData();
        // toJavaList(Map.class) turns each element into a raw Map, so its values keep whatever
        // types fastjson parsed.
        activationModeQueryResponseData.setMapList(jsonArray.toJavaList(Map.class));
        activationModeQueryResponseData.setMapBean(querys);
        ActivationModeQueryResponse activationModeQueryResponse = new ActivationModeQueryResponse(activationModeQueryResponseData);

        return activationModeQueryResponse;
    }

    /**
     * Sends the new enabled flag for one mode; the reply is read into the same update data type as
     * updateActivationMode.
     */
    public ActivationModeUpdateResponse updateEnable(final String id, boolean enable) {
        final JSONObject jsonObject = activationModeRemoteFeignClient.updateEnable(id, enable);

        log.debug(jsonObject.toJSONString());

        ActivationModeUpdateResponse activationModeUpdateResponse = new ActivationModeUpdateResponse(jsonObject.toJavaObject(ActivationModeUpdateResponseData.class));

        return activationModeUpdateResponse;
    }
    /**
     * Returns null both when the client throws and when it returns null, so callers cannot tell a
     * missing mode from a failed call.
     */
    public ActivationModeLoadResponse get(final String id) {

        // This empty object is always replaced before it is used, because both failure paths
        // return early.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = activationModeRemoteFeignClient.get(id);

            if (jsonObject == null) {
                return  null;
            }
        } catch (Exception e) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        ActivationModeLoadResponse activationModeLoadResponse = new ActivationModeLoadResponse(jsonObject.toJavaObject(ActivationModeLoadResponseData.class));

        return activationModeLoadResponse;
    }
    /**
     * Replaces the stored mode with the given model and reads the reply the same way as
     * updateEnable.
     */
    public ActivationModeUpdateResponse updateActivationMode(final String id, ActivationModeModel activationModeModel) {

        final JSONObject jsonObject = activationModeRemoteFeignClient.updateActivationMode(id, activationModeModel);

        log.debug(jsonObject.toJSONString());

        ActivationModeUpdateResponse activationModeUpdateResponse = new ActivationModeUpdateResponse(jsonObject.toJavaObject(ActivationModeUpdateResponseData.class));

        return activationModeUpdateResponse;
    }
    /**
     * Deletes a single mode; client exceptions are not caught here.
     */
    public ActivationModeRemoveResponse deleteByKey(final String id) {

        final JSONObject jsonObject = activationModeRemoteFeignClient.deleteByKey(id);

        log.debug(jsonObject.toJSONString());

        ActivationModeRemoveResponse activationModeRemoveResponse = new ActivationModeRemoveResponse(jsonObject.toJavaObject(ActivationModeRemoveResponseData.class));

        return activationModeRemoveResponse;
    }
    /**
     * The repositioning itself happens remotely; this method only forwards prevSort and id.
     */
    public ActivationModeSortResponse sort(String prevSort, String id) {

        final JSONObject jsonObject = activationModeRemoteFeignClient.sort(prevSort, id);

        log.debug(jsonObject.toJSONString());

        ActivationModeSortResponse activationModeSortResponse = new ActivationModeSortResponse(jsonObject.toJavaObject(ActivationModeSortResponseData.class));

        return activationModeSortResponse;
    }
    /**
     * Sends only the id and returns the same response type as sort.
     */
    public ActivationModeSortResponse sortTopping(String id) {

        final JSONObject jsonObject = activationModeRemoteFeignClient.sortTopping(id);

        log.debug(jsonObject.toJSONString());

        ActivationModeSortResponse activationModeSortResponse = new ActivationModeSortResponse(jsonObject.toJavaObject(ActivationModeSortResponseData.class));

        return activationModeSortResponse;
    }

}
