/*
 * Declares the HTTP calls the BFF makes to the user data service: paged and filtered user lookups,
 * fetch and delete by id, single and batch password resets, and a count. Spring Cloud OpenFeign
 * builds the implementation at runtime from these annotations, so each method becomes one request
 * under a shared base path. Replies arrive as fastjson objects or a list of maps. When a call
 * fails, the objects made by the fallback factory answer in place of the remote service.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.user;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.user.fallback.UserRemoteFallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL is the user-data-service.server.url property plus a fixed path, and
 * UserDataSaApiFeignClientConfiguration supplies the client settings. UserRemoteFallbackFactory
 * receives the failure cause and builds the object whose methods answer instead.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "user-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/user/", fallbackFactory = UserRemoteFallbackFactory.class)
public interface UserRemoteFeignClient {

    //分页显示
    @RequestMapping(value = "pageList", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
    JSONObject getUserPage(@RequestParam(value = "querys") Map<String, Object> querys,
                     @RequestParam(value = "pageIndex") Integer pageIndex,
                     @RequestParam(value = "pageSize") Integer pageSize);

    //条件查询
    @RequestMapping(value = "list", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
    List<Map> getUserList(@RequestParam(value = "querys") Map<String, Object> querys);

    //重置密码
    @RequestMapping(value = "updatePassWord/{id}", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
    JSONObject updatePassword(@PathVariable(value = "id") String id, @RequestBody Map pwd);

    //id返回
    @RequestMapping(value = "{id}", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
    JSONObject findByKey(@PathVariable(value = "id") String id);

    /**
     * The whole batch goes in one request body, and the keys inside the map are left to the server
     * to define.
     */
    @RequestMapping(value = "/updateBatchPassword", method = RequestMethod.PUT , produces = "application/json", consumes = "application/json")
    JSONObject updateBatchPassword(@RequestBody Map map);

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = "application/json", consumes = "application/json")
    JSONObject deleteByKey(@PathVariable(value = "id") String id);

    /**
     * Unlike the other query methods, this map parameter has no name given.
     */
    @GetMapping(path = "/totalCount", produces = "application/json", consumes = "application/json")
    JSONObject totalCount(@RequestParam Map<String, Object> querys);

}
