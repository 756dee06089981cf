/*
 * Declares a Feign client for the login mode resource of the user data service, rooted at a URL
 * built from the user-data-service.server.url property. It lists login modes by a filter map, and
 * it reads, creates, updates and deletes single modes by id. It also switches a mode's enabled
 * flag and reorders modes through /sort/{id}, which takes a prevSort body, and /sortTop, which
 * takes only an id. The list call returns a List of Map and every other call a JSONObject. When a
 * call fails, LoginModeRemoteFallbackFactory answers with empty results.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.loginMode;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.LoginModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.loginMode.fallback.LoginModeRemoteFallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every mapping declares application/json for both produces and consumes. The bodies differ from
 * call to call. updateEnable sends the bare boolean as the body with the id in the path. sort
 * sends prevSort as the body with the id in the path. sortTopping sends the id itself as the body.
 * create leaves its model unannotated, which Spring's contract for Feign also writes as the
 * request body. Reads and deletes place the id only in the URL.
 */
@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "login-mode-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/login_mode/",
        fallbackFactory = LoginModeRemoteFallbackFactory.class
)
public interface LoginModeRemoteFeignClient {

    /**
     * 查询登录模式
     * @param querys
     * @return
     */
    @RequestMapping(value = "/list",method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    List<Map> getLoginModeList(@RequestParam("querys") Map<String, Object> querys);

    /**
     * 更改启用禁用状态
     * @param id
     * @param enable
     * @return
     */
    @RequestMapping(value = "enable/{id}",method = RequestMethod.PUT,produces = {"application/json"},consumes = {"application/json"})
    JSONObject updateEnable( @PathVariable(value = "id") String id,@RequestBody boolean enable);

    /**
     * 新增登陆模式
     * @param loginModeModel
     * @return
     */
    @RequestMapping(method = RequestMethod.POST,produces = {"application/json"},consumes = {"application/json"})
    JSONObject create(LoginModeModel loginModeModel);

    /**
     * 获取登陆模式信息
     * @param id
     * @return
     */
    @RequestMapping(value = "{id}",method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    JSONObject get(@PathVariable(value = "id") String id);

    /**
     * 修改登陆模式
     * @param id
     * @param loginModeModel
     * @return
     */
    @RequestMapping(value = "/{id}",method = RequestMethod.PUT,produces = {"application/json"},consumes = {"application/json"})
    JSONObject updateLoginMode(@PathVariable(value = "id") String id,@RequestBody LoginModeModel loginModeModel);

    /**
     * 删除登陆模式
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}",method = RequestMethod.DELETE ,produces = {"application/json"},consumes = {"application/json"})
    JSONObject deleteByKey(@PathVariable(value = "id") String id);

    /**
     * 登录方式设置中对登录方式进行排序
     * @param prevSort
     * @param id
     * @return
     */
    @RequestMapping(value = "/sort/{id}",method = RequestMethod.PUT,produces = {"application/json"},consumes = {"application/json"})
    JSONObject sort(@RequestBody String prevSort,@PathVariable(value = "id") String id);

    /**
     * 登陆置顶
     * @param id
     * @return
     */
    @RequestMapping(value = "/sortTop",method = RequestMethod.PUT,produces = {"application/json"},consumes = {"application/json"})
    JSONObject sortTopping(@RequestBody String id);
}
