/*
 * Fetches dictionary entries from a remote dictionary API, either one page at a time or as a whole
 * list. Each result is wrapped, together with the original query map, in a
 * DictionaryQueryResponseData inside a DictionaryQueryResponse. Neither method checks a status
 * flag in the reply; the data is copied as received.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Dictionary;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.dictionary.DictionaryRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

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
     * Paging counts are copied from top-level fields of the reply: pre gives the current item
     * count, totalPages the page count and totalCount the record count. pageIndex and pageSize
     * echo the arguments rather than anything in the reply.
     */
    public DictionaryQueryResponse getDictionaryPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {

        JSONObject jsonObject = dictionaryRemoteFeignClient.getDictionaryPage(querys, pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());


        DictionaryQueryResponseData dictionaryQueryResponseData = new DictionaryQueryResponseData();

        dictionaryQueryResponseData.setMapBean (querys);
        dictionaryQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        dictionaryQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        dictionaryQueryResponseData.setPageIndex(pageIndex);
        dictionaryQueryResponseData.setPageSize(pageSize);
        dictionaryQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // The items array is converted element by element into Dictionary objects.
        dictionaryQueryResponseData.setItems(jsonObject.getJSONArray ("items").toJavaList(Dictionary.class));



        DictionaryQueryResponse dictionaryQueryResponse = new DictionaryQueryResponse(dictionaryQueryResponseData);

        return dictionaryQueryResponse;
    }

    /**
     * The list comes back as raw maps rather than Dictionary objects and is stored through
     * setMapList. None of the paging fields are set on this path.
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
}
