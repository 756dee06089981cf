/*
 * Declares an OpenFeign client for the user-data-service dictionary with two reads. The paged read
 * returns the raw JSONObject, while the unpaged read's reply is decoded straight into a list of
 * maps. In both, each entry of the querys map becomes its own query parameter.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.dictionary;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的字典
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-dictionary-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/dictionary"
)
public interface DictionaryRemoteFeignClient {

    // Paging travels as separate named parameters next to the map entries; these are boxed
    // Integers rather than ints.
    @GetMapping(path = "/pageList")
    JSONObject getDictionaryPage(@RequestParam Map<String, Object> querys, @RequestParam(name = "pageIndex") Integer pageIndex,
            @RequestParam(name = "pageSize") Integer pageSize);

    // No paging values are sent, so the reply holds whatever the list endpoint returns for the
    // given filters.
    @GetMapping(path = "/list")
    List<Map> getDictionaryList(@RequestParam Map<String, Object> querys);

}
