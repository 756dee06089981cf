/*
 * Declares a Feign client for the joint account setting resource of the user data service, whose
 * base URL comes from the user-data-service.server.url property. Reads are a paged query, two list
 * queries (one by a filter map, one by user id) and a get by id. Writes are create, update by id
 * and delete by id. The paged and single-record calls return the reply as a JSONObject and the
 * list calls as a List of Map. If a call fails, FederationLoginSettingRemoteFallbackFactory
 * supplies empty results instead.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federationLoginSetting;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.FederationLoginSettingModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federationLoginSetting.fallback.FederationLoginSettingRemoteFallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "federation-login-setting-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/joint_account_setting",
        fallbackFactory = FederationLoginSettingRemoteFallbackFactory.class
)
public interface FederationLoginSettingRemoteFeignClient {

    /**
     * 分页查询联合登录设置信息
     * @param querys
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @RequestMapping(value = "/pageList", method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    JSONObject getFederationLoginSettingPage( @RequestParam("querys") Map<String, Object> querys
            , @RequestParam("pageIndex") Integer pageIndex
            , @RequestParam("pageSize") Integer pageSize);

    /**
     * 查询联合登录设置信息列表
     * @param querys
     * @return
     */
    @RequestMapping(value = "/list",method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    List<Map> getFederationLoginSettingList(@RequestParam("querys") Map<String, Object> querys);

    /**
     * 查询联合登录设置信息列表
     * @param userId
     * @return
     */
    @RequestMapping(value = "/listByUserId",method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    List<Map> getListByUserId(@RequestParam("userId") String userId);

    /**
     * 新增联合登录设置信息
     * @param federationLoginSettingModel
     * @return
     */
    @RequestMapping(method = RequestMethod.POST,produces = {"application/json"},consumes = {"application/json"})
    JSONObject create(FederationLoginSettingModel federationLoginSettingModel);

    /**
     * 获取联合登录信息
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}",method = RequestMethod.GET,produces = {"application/json"},consumes = {"application/json"})
    JSONObject get(@PathVariable(value = "id") String id);

    /**
     * 修改联合登录设置信息
     * @param id
     * @param federationLoginSettingModel
     * @return
     */
    @RequestMapping(value = "/{id}",method = RequestMethod.PUT,produces = {"application/json"},consumes = {"application/json"})
    JSONObject updateFederationLoginSetting(@PathVariable(value = "id") String id, @RequestBody FederationLoginSettingModel federationLoginSettingModel);

    /**
     * 删除联合登录设置信息
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}",method = RequestMethod.DELETE ,produces = {"application/json"},consumes = {"application/json"})
    JSONObject deleteByKey(@PathVariable(value = "id") String id);
}
