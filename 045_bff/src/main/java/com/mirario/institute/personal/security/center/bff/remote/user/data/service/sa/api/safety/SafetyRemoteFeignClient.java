/*
 * Declares a Feign client for a user's safety information in user-data-service: one user's record
 * by id, a filtered list, and a partial update. All three calls share the base path and the shared
 * client configuration, and each returns the raw fastjson reply for the caller to check.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.safety;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的用户安全信息（安全手机、安全邮箱、密保问题）
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-safety-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/safety"
)
public interface SafetyRemoteFeignClient {

    // The user id is placed straight into the path as /{userId}. The reply is not checked here, so
    // a missing record shows up only in the code and data fields the caller reads.
    @GetMapping(path = "/{userId}")
    JSONObject getSafety(@PathVariable("userId") String userId);

    /** 条件（securePhone、secureEmail）查询安全信息列表 */
    @GetMapping(path = "/list")
    JSONObject list(@RequestParam Map<String, Object> querys);

    /** 修改安全信息（只修改给出的字段） */
    @PutMapping(path = "/{userId}")
    JSONObject update(@PathVariable("userId") String userId, @RequestBody Map<String, Object> safety);

}
