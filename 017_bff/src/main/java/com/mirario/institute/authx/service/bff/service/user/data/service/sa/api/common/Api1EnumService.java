/*
 * Fetches enum lists from a remote Feign client and wraps each raw list into a
 * UniqueFiledQueryResponse. Both methods follow the same path: call the client, log the list at
 * debug level, then set mapList to the list and mapBean to the query arguments, so callers can
 * tell which query produced the data. The only state is the injected client.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.common;

import com.google.common.collect.ImmutableMap;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.api1Enum.Api1EnumRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common.UniqueFiledQueryResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Api1EnumService {
    private static final Logger log = LoggerFactory.getLogger(Api1EnumService.class);
    @Autowired
    private Api1EnumRemoteFeignClient api1EnumRemoteFeignClient;

    public UniqueFiledQueryResponse list() {
        List<Map> list = api1EnumRemoteFeignClient.list() ;
        // The toString call runs whatever the log level is, so a null list from the client throws
        // NullPointerException here, before any response is built.
        log.debug(list.toString());
        UniqueFiledQueryResponseData uniqueFiledQueryResponseData = new UniqueFiledQueryResponseData();
        // list takes no arguments, so mapBean gets an empty immutable map and the response keeps
        // the same shape as the one from getEnum.
        uniqueFiledQueryResponseData.setMapBean(ImmutableMap.of());
        uniqueFiledQueryResponseData.setMapList(list);

        UniqueFiledQueryResponse uniqueFiledQueryResponse=new UniqueFiledQueryResponse(uniqueFiledQueryResponseData);
        return uniqueFiledQueryResponse;
    }

    public UniqueFiledQueryResponse getEnum(String type) {
        List<Map> list = api1EnumRemoteFeignClient.getEnum(type);
        log.debug(list.toString());
        UniqueFiledQueryResponseData uniqueFiledQueryResponseData = new UniqueFiledQueryResponseData();
        // Guava's ImmutableMap.of rejects null values, so a null type fails here with
        // NullPointerException, after the remote call has already been made.
        uniqueFiledQueryResponseData.setMapBean(ImmutableMap.of("type", type));
        uniqueFiledQueryResponseData.setMapList(list);

        UniqueFiledQueryResponse uniqueFiledQueryResponse=new UniqueFiledQueryResponse(uniqueFiledQueryResponseData);
        return uniqueFiledQueryResponse;
    }
}
