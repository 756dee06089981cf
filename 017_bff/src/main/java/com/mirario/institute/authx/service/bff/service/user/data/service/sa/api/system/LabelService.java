/*
 * Serves label operations by forwarding each call to an injected remote client and rewrapping the
 * JSON reply in a typed response object. The paged query builds its data field by field from the
 * reply and from the caller's own arguments. Lookup, delete and sort calls bind the whole reply
 * onto the matching data class. Every reply except a failed lookup is logged at debug level before
 * mapping, and the class keeps no state beyond its logger and client.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.label.LabelRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.LabelLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.LabelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.LabelRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.LabelSortResponse;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LabelService {

    private static final Logger log = LoggerFactory.getLogger(LabelService.class);

    /**
     * Set by Spring field injection, so it is filled only when the container builds the bean; an
     * instance made with new has it null and every method would fail.
     */
    @Autowired
    private LabelRemoteFeignClient labelRemoteFeignClient;

    /**
     * Record list and totals come from the reply's "pre", "totalPages", "totalCount" and "items"
     * keys, but the query map, page index and page size are copied from the arguments, so those
     * fields reflect the request rather than anything the remote side returned.
     */
    public LabelQueryResponse getLabelPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize){

        JSONObject jsonObject = labelRemoteFeignClient.getLabelPage(querys,pageIndex,pageSize);
        log.debug(jsonObject.toJSONString());

        LabelQueryResponseData labelQueryResponseData = new LabelQueryResponseData();
        labelQueryResponseData.setMapBean(querys);
        labelQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        labelQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        labelQueryResponseData.setPageIndex(pageIndex);
        labelQueryResponseData.setPageSize(pageSize);
        labelQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // Each element of "items" becomes a raw Map; fastjson's getJSONArray yields null for a
        // missing key, so a reply without "items" throws on this line.
        labelQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        LabelQueryResponse labelQueryResponse = new LabelQueryResponse(labelQueryResponseData);
        return labelQueryResponse;
    }


    /**
     * Returns null, not a response, both when the remote reply is null and when the call throws,
     * so callers must test for null; the caught exception is dropped without being logged.
     */
    public LabelLoadResponse findByKey(String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = labelRemoteFeignClient.findByKey(id);
            if(jsonObject==null){
                return null;
            }
        }catch (Exception e){
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // The whole reply is bound onto the load data class, so only reply keys matching that
        // class's properties carry over.
        LabelLoadResponse labelLoadResponse  = new LabelLoadResponse(jsonObject.toJavaObject(LabelLoadResponseData.class));
        return labelLoadResponse;
    }

    /**
     * A null reply from the client throws at the debug line before any mapping, unlike findByKey,
     * which checks for null.
     */
    public LabelRemoveResponse deleteByKey(String id){
        JSONObject jsonObject = labelRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());

        LabelRemoveResponse labelRemoveResponse  = new LabelRemoveResponse(jsonObject.toJavaObject(LabelRemoveResponseData.class));
        return labelRemoveResponse;
    }

    /**
     * Same reply-to-remove-data mapping as deleteByKey, but all ids go to the remote side in one
     * call and one response covers them.
     */
    public LabelRemoveResponse deleteByKeys(String [] ids){
        JSONObject jsonObject = labelRemoteFeignClient.deleteByKeys(ids);
        log.debug(jsonObject.toJSONString());

        LabelRemoveResponse labelRemoveResponse  = new LabelRemoveResponse(jsonObject.toJavaObject(LabelRemoveResponseData.class));
        return labelRemoveResponse;
    }

    /**
     * id and prevSort are forwarded untouched; the reply is bound onto the sort data class exactly
     * as in sortTopping, which sends only the id.
     */
    public LabelSortResponse sort(String id,String prevSort){
        JSONObject jsonObject=labelRemoteFeignClient.sort(id, prevSort);
        log.debug(jsonObject.toJSONString());

        LabelSortResponse labelSortResponse  = new LabelSortResponse(jsonObject.toJavaObject(LabelSortResponseData.class));
        return labelSortResponse;
    }

    public LabelSortResponse sortTopping(String id){
        JSONObject jsonObject=labelRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());

        LabelSortResponse labelSortResponse  = new LabelSortResponse(jsonObject.toJavaObject(LabelSortResponseData.class));
        return labelSortResponse;
    }


}
