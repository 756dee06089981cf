/*
 * Forwards federated-login setting operations to a remote Feign client and adapts the replies for
 * the BFF layer. The paged query copies paging fields out of the reply by key, and the two list
 * methods wrap a list of maps directly. Create and update deserialize the whole reply as the
 * response object itself instead of wrapping a data part. Every method logs the raw reply at debug
 * level and lets client exceptions reach the caller.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.FederationLoginSettingModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federationLoginSetting.FederationLoginSettingRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.FederationLoginSettingCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.FederationLoginSettingLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.FederationLoginSettingQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.FederationLoginSettingRemoveResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FederationLoginSettingService {

    private static final Logger log = LoggerFactory.getLogger(FederationLoginSettingService.class);

    /**
     * This client is the only dependency, and no state is kept between calls.
     */
    @Autowired
    private FederationLoginSettingRemoteFeignClient federationLoginSettingRemoteFeignClient;

    /**
     * Builds the page data field by field instead of through a shared wrapper, so the reply must
     * carry the keys that are read below.
     */
    public FederationLoginSettingQueryResponse getFederationLoginSettingPage(Map<String, Object> querys, final Integer pageIndex, final Integer pageSize) {

        final JSONObject jsonObject = federationLoginSettingRemoteFeignClient.getFederationLoginSettingPage(querys, pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());

        FederationLoginSettingQueryResponseData federationLoginSettingQueryResponseData = new FederationLoginSettingQueryResponseData();
        federationLoginSettingQueryResponseData.setMapBean(querys);
        // The current item count comes from the "pre" key. fastjson's getInteger yields null for
        // an absent key, and the same holds for the two counts below.
        federationLoginSettingQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        federationLoginSettingQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        // Page index and page size are taken from the request, not from the reply.
        federationLoginSettingQueryResponseData.setPageIndex(pageIndex);
        federationLoginSettingQueryResponseData.setPageSize(pageSize);
        federationLoginSettingQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // If the reply has no "items" key, getJSONArray returns null and the toJavaList call
        // throws a NullPointerException.
        federationLoginSettingQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        FederationLoginSettingQueryResponse federationLoginSettingQueryResponse = new FederationLoginSettingQueryResponse(federationLoginSettingQueryResponseData);

        return federationLoginSettingQueryResponse;
    }

    /**
     * The client already returns a list of maps, so no JSON conversion is needed, and only mapBean
     * and mapList are set; the paging fields stay unset.
     */
    public FederationLoginSettingQueryResponse getFederationLoginSettingList(final Map<String, Object> querys) {
        List<Map> list = federationLoginSettingRemoteFeignClient.getFederationLoginSettingList(querys);
        log.debug(list.toString());
        FederationLoginSettingQueryResponseData federationLoginSettingQueryResponseData = new FederationLoginSettingQueryResponseData();
        federationLoginSettingQueryResponseData.setMapBean(querys);
        federationLoginSettingQueryResponseData.setMapList(list);
        FederationLoginSettingQueryResponse federationLoginSettingQueryResponse = new FederationLoginSettingQueryResponse(federationLoginSettingQueryResponseData);
        return federationLoginSettingQueryResponse;
    }

    /**
     * The filter stored with the result is a one-entry map of userId. Guava's ImmutableMap.of
     * throws NullPointerException for a null value, so a null userId fails only after the remote
     * call has already run.
     */
    public FederationLoginSettingQueryResponse getListByUserId(String userId) {
        List<Map> list = federationLoginSettingRemoteFeignClient.getListByUserId(userId);
        log.debug(list.toString());
        FederationLoginSettingQueryResponseData federationLoginSettingQueryResponseData = new FederationLoginSettingQueryResponseData();
        federationLoginSettingQueryResponseData.setMapBean(ImmutableMap.of("userId",userId));
        federationLoginSettingQueryResponseData.setMapList(list);
        FederationLoginSettingQueryResponse federationLoginSettingQueryResponse = new FederationLoginSettingQueryResponse(federationLoginSettingQueryResponseData);
        return federationLoginSettingQueryResponse;
    }

    /**
     * There is no try/catch here, unlike the load methods of the other two services, so a failed
     * call or a null reply reaches the caller as an exception.
     */
    public FederationLoginSettingLoadResponse get(final String id) {

        final JSONObject jsonObject = federationLoginSettingRemoteFeignClient.get(id);

        log.debug(jsonObject.toJSONString());

        FederationLoginSettingLoadResponse federationLoginSettingLoadResponse = new FederationLoginSettingLoadResponse(jsonObject.toJavaObject(FederationLoginSettingLoadResponseData.class));

        return federationLoginSettingLoadResponse;
    }
    public FederationLoginSettingCreateResponse create(FederationLoginSettingModel federationLoginSettingModel) {

        final JSONObject jsonObject = federationLoginSettingRemoteFeignClient.create(federationLoginSettingModel);

        log.debug(jsonObject.toJSONString());

        // The whole reply is mapped onto the response class, so its top-level keys must match the
        // response's own properties rather than a nested data object.
        FederationLoginSettingCreateResponse federationLoginSettingCreateResponse =  jsonObject.toJavaObject(FederationLoginSettingCreateResponse.class);

        return federationLoginSettingCreateResponse;
    }
    /**
     * Update returns the create response type, and its reply is deserialized the same way as in
     * create.
     */
    public FederationLoginSettingCreateResponse updateFederationLoginSetting(final String id, FederationLoginSettingModel federationLoginSettingModel) {

        final JSONObject jsonObject = federationLoginSettingRemoteFeignClient.updateFederationLoginSetting(id, federationLoginSettingModel);

        log.debug(jsonObject.toJSONString());

        FederationLoginSettingCreateResponse federationLoginSettingCreateResponse =  jsonObject.toJavaObject(FederationLoginSettingCreateResponse.class);
        return federationLoginSettingCreateResponse;
    }
    public FederationLoginSettingRemoveResponse deleteByKey(final String id) {

        final JSONObject jsonObject = federationLoginSettingRemoteFeignClient.deleteByKey(id);

        log.debug(jsonObject.toJSONString());

        // By contrast, delete reads the reply as data and wraps it in a new response.
        FederationLoginSettingRemoveResponse federationLoginSettingRemoveResponse = new FederationLoginSettingRemoveResponse(jsonObject.toJavaObject(FederationLoginSettingRemoveResponseData.class));

        return federationLoginSettingRemoveResponse;
    }

}
