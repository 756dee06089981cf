/*
 * Forwards two lookups to a remote Feign client and wraps the results in response objects.
 * getListByPackageName returns the remote list as mapList, with the package name echoed in
 * mapBean. queryUnique passes all four arguments through and wraps the returned string without
 * parsing it. The injected client is the only state.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.common;

import com.google.common.collect.ImmutableMap;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.uniqueFiled.UniqueFiledRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledUniqueResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common.UniqueFiledQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common.UniqueFiledUniqueResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UniqueFiledService {
    private static final Logger log = LoggerFactory.getLogger(UniqueFiledService.class);
    @Autowired
    private UniqueFiledRemoteFeignClient uniqueFiledRemoteFeignClient;

    public UniqueFiledQueryResponse getListByPackageName(String packageName) {
        // A null list from the client makes the list.toString() call on the next line throw
        // NullPointerException, whatever the log level.
        List<Map>  list=uniqueFiledRemoteFeignClient.getListByPackageName(packageName);
        log.debug(list.toString());
        UniqueFiledQueryResponseData uniqueFiledQueryResponseData = new UniqueFiledQueryResponseData();
        // ImmutableMap.of rejects null values, so a null packageName throws NullPointerException
        // here, after the remote call has already run.
        uniqueFiledQueryResponseData.setMapBean(ImmutableMap.of("packageName",packageName));
        uniqueFiledQueryResponseData.setMapList(list);
        UniqueFiledQueryResponse uniqueFiledQueryResponse=new UniqueFiledQueryResponse(uniqueFiledQueryResponseData);
        return uniqueFiledQueryResponse;
    }

    /**
     * Arguments are forwarded in this order without checks. The result string is stored as is, so
     * its format is whatever the remote service returns.
     */
    public UniqueFiledUniqueResponse queryUnique(String tableName, String tabelField, String value,  String id) {
        String unique=uniqueFiledRemoteFeignClient.queryUnique(tableName,tabelField,value,id);
        log.debug(unique);
        UniqueFiledUniqueResponseData uniqueFiledUniqueResponseData = new UniqueFiledUniqueResponseData();
        uniqueFiledUniqueResponseData.setUnique(unique);
        UniqueFiledUniqueResponse uniqueFiledUniqueResponse=new UniqueFiledUniqueResponse(uniqueFiledUniqueResponseData);
        return uniqueFiledUniqueResponse;
    }

}
