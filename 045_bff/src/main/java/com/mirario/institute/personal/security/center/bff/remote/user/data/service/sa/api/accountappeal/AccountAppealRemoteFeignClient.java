/*
 * Declares an OpenFeign client for account appeals in user-data-service. It creates an appeal,
 * reads one by id, lists appeals filtered by a map sent as query parameters, and updates one. It
 * also has two per-appeal actions, recall and reset, each a PUT on a subpath of the appeal id.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.accountappeal;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;

/**
 * user-data-service 的账号申诉
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-account-appeal-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/accountAppeals"
)
public interface AccountAppealRemoteFeignClient {

    @PostMapping
    JSONObject create(@RequestBody AccountAppeal accountAppeal);

    @GetMapping(path = "/{id}")
    JSONObject get(@PathVariable("id") String id);

    // Each map entry becomes one query parameter, so list filters are sent as flat key-value pairs
    // on the URL.
    @GetMapping
    JSONObject list(@RequestParam Map<String, Object> mapBean);

    // The path id picks the appeal to change, and the AccountAppeal body carries the new values.
    @PutMapping(path = "/{id}")
    JSONObject update(@PathVariable("id") String id, @RequestBody AccountAppeal accountAppeal);

    /** 撤回（仅待审核的申诉） */
    @PutMapping(path = "/{id}/recall")
    JSONObject recall(@PathVariable("id") String id);

    /** 审核通过后重置：password、mobile 或 email */
    @PutMapping(path = "/{id}/reset")
    JSONObject reset(@PathVariable("id") String id, @RequestBody Map<String, Object> reset);

}
