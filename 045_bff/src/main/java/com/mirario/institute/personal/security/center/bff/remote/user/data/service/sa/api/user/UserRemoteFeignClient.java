/*
 * Declares a Feign client for user records in user-data-service. It covers fetching one user by
 * id, listing users by query filters, a partial update from a UserModel body, and a password
 * change sent to its own updatePassWord path. Every call returns the raw fastjson reply for the
 * caller to check.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.user;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;

/**
 * user-data-service 的用户
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-user-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/user"
)
public interface UserRemoteFeignClient {

    // Fetches a single user with the id as the last path segment. The reply's code and data fields
    // are left for the caller to check.
    @GetMapping(path = "/{id}")
    JSONObject get(@PathVariable("id") String id);

    /** 条件（uid、certificateNumber、ids：以逗号分隔的 id）查询用户列表 */
    @GetMapping(path = "/list")
    JSONObject list(@RequestParam Map<String, Object> querys);

    /** 修改用户信息（只修改给出的字段） */
    @PutMapping(path = "/{id}")
    JSONObject update(@PathVariable("id") String id, @RequestBody UserModel userModel);

    /** 修改密码：password */
    @PutMapping(path = "/updatePassWord/{id}")
    JSONObject updatePassword(@PathVariable("id") String id, @RequestBody Map<String, Object> pwd);

}
