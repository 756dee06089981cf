/*
 * Relays dictionary operations to a remote dictionary client and reshapes each reply into a
 * response object: paged and unpaged queries, create, enable toggles, lookup, update, removal and
 * reordering. Every public method makes exactly one remote call with its arguments unchanged, logs
 * the reply at debug level, and then converts it. Query replies are copied field by field into a
 * query response-data object alongside the caller's filters. Update, remove and sort replies go
 * through three private builders, which map the whole JSON onto the matching data type and wrap
 * it. Only the key lookup catches failures, returning null instead of propagating them.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionary.DictionaryRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionarySortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionarySortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.DictionaryUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictionaryService {
    private static final Logger log = LoggerFactory.getLogger(DictionaryService.class);

    @Autowired
    private DictionaryRemoteFeignClient dictionaryRemoteFeignClient;

    /**
     * Builds one page of results from the remote reply. The totals come from the reply under pre,
     * totalPages and totalCount. pageIndex and pageSize are copied from the arguments rather than
     * read back, so a call with 2 and 10 reports exactly 2 and 10 whatever the remote side used.
     * The items array becomes a list of plain maps that keep the remote field names.
     */
    public DictionaryQueryResponse getDictionaryPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.getDictionaryPage(querys, pageIndex, pageSize);
        log.debug(jsonObject.toJSONString());

        DictionaryQueryResponseData dictionaryQueryResponseData = new DictionaryQueryResponseData();
        dictionaryQueryResponseData.setMapBean(querys);
        dictionaryQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        dictionaryQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        dictionaryQueryResponseData.setPageIndex(pageIndex);
        dictionaryQueryResponseData.setPageSize(pageSize);
        dictionaryQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        dictionaryQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        DictionaryQueryResponse dictionaryQueryResponse = new DictionaryQueryResponse(dictionaryQueryResponseData);
        return dictionaryQueryResponse;
    }

    /**
     * Unpaged variant: the client already returns a list of maps, so only the filters and the list
     * are set and the paging fields of the response data are left unset.
     */
    public DictionaryQueryResponse getDictionaryList(Map<String, Object> querys) {
        List<Map> list = dictionaryRemoteFeignClient.getDictionaryList(querys);
        log.debug(list.toString());

        DictionaryQueryResponseData dictionaryQueryResponseData = new DictionaryQueryResponseData();
        dictionaryQueryResponseData.setMapBean(querys);
        dictionaryQueryResponseData.setMapList(list);

        DictionaryQueryResponse dictionaryQueryResponse = new DictionaryQueryResponse(dictionaryQueryResponseData);
        return dictionaryQueryResponse;
    }

    /**
     * Unlike the update, remove and sort methods, the whole reply is mapped directly onto the
     * create response type instead of onto a data object that is then wrapped. Its fields are
     * therefore matched against the response type itself.
     */
    public DictionaryCreateResponse create(DictionaryModel dictionaryModel) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.create(dictionaryModel);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(DictionaryCreateResponse.class);
    }

    public DictionaryUpdateResponse editEnable(String id, boolean enable) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.editEnable(id, enable);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryUpdateResponse(jsonObject);
    }

    /**
     * Takes a parent id instead of an item id and otherwise follows editEnable, sharing the update
     * builder.
     */
    public DictionaryUpdateResponse editSubsEnable(String pId, boolean enable) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.editSubsEnable(pId, enable);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryUpdateResponse(jsonObject);
    }

    /**
     * Returns null in two cases: the client returns null, or it throws any exception, which is
     * swallowed without logging. Callers cannot tell a missing key from a failed call.
     */
    public DictionaryLoadResponse findByKey(String data) {

        JSONObject jsonObject = new JSONObject();
        try {
             jsonObject = dictionaryRemoteFeignClient.findByKey(data);
            if(jsonObject ==null){
                return null;
            }
        }catch (Exception e){
            return null;
        }
        // Reached only with a non-null reply, so the logging and conversion below never see the
        // null case.
        log.debug(jsonObject.toJSONString());

        DictionaryLoadResponse dictionaryLoadResponse = new DictionaryLoadResponse(jsonObject.toJavaObject(DictionaryLoadResponseData.class));
        return dictionaryLoadResponse;
    }

    public DictionaryUpdateResponse updateDictionary(String id, DictionaryModel dictionaryModel) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.updateDictionary(id, dictionaryModel);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryUpdateResponse(jsonObject);
    }

    public DictionaryRemoveResponse deleteByKey(String data) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.deleteByKey(data);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryRemoveResponse(jsonObject);
    }

    /**
     * The whole id array goes out in one remote call, and the result is a single remove response,
     * not one per id.
     */
    public DictionaryRemoveResponse deleteByKeys(String[] ids) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.deleteByKeys(ids);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryRemoveResponse(jsonObject);
    }

    public DictionaryRemoveResponse deleteSubs(String data) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.deleteSubs(data);
        log.debug(jsonObject.toJSONString());
        return buildDictionaryRemoveResponse(jsonObject);
    }

    /**
     * The key and prevSort value are passed through unchanged; this class computes no ordering
     * itself.
     */
    public DictionarySortResponse sort(String data, String prevSort) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.sort(data, prevSort);
        log.debug(jsonObject.toJSONString());
        return buildDictionarySortResponse(jsonObject);
    }

    public DictionarySortResponse sortTopping(String id) {
        JSONObject jsonObject = dictionaryRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());
        return buildDictionarySortResponse(jsonObject);
    }

    /**
     * Shared by editEnable, editSubsEnable and updateDictionary, so changing how update replies
     * are mapped affects all three.
     */
    private DictionaryUpdateResponse buildDictionaryUpdateResponse(JSONObject jsonObject) {
        DictionaryUpdateResponse dictionaryUpdateResponse = new DictionaryUpdateResponse(jsonObject.toJavaObject(DictionaryUpdateResponseData.class));
        return dictionaryUpdateResponse;
    }

    /**
     * Shared by the three delete methods: single key, key array and sub-entries.
     */
    private DictionaryRemoveResponse buildDictionaryRemoveResponse(JSONObject jsonObject) {
        DictionaryRemoveResponse dictionaryRemoveResponse = new DictionaryRemoveResponse(jsonObject.toJavaObject(DictionaryRemoveResponseData.class));
        return dictionaryRemoveResponse;
    }

    /**
     * Shared by sort and sortTopping, which both yield the same sort response shape.
     */
    private DictionarySortResponse buildDictionarySortResponse(JSONObject jsonObject) {
        DictionarySortResponse dictionarySortResponse = new DictionarySortResponse(jsonObject.toJavaObject(DictionarySortResponseData.class));
        return dictionarySortResponse;
    }
}
