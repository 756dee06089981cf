/*
 * Declares a Spring Cloud OpenFeign client for reading and changing identity-type records held by
 * a remote user-data service. Spring builds the implementation at runtime, and each method becomes
 * one HTTP call. The paged query, the by-id calls, create, update, enable, delete and sort return
 * the remote JSON as a fastjson JSONObject, while the plain list query returns a List of Map.
 * Single-item calls carry the id in the URL path, but the batch delete and the top-sorting call
 * send ids in the request body. When a call fails, IdentityTypeRemoteFallbackFactory supplies a
 * substitute client whose methods return empty results instead of throwing.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identityType;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.IdentityTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identityType.fallback.IdentityTypeRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL is the user-data-service.server.url property with /api/v1/base/identity_type
 * appended, so every mapping path below is relative to it. The name attribute identifies this
 * client among the other clients that use the same host property. The configuration attribute
 * applies the Feign settings in UserDataSaApiFeignClientConfiguration. The fallbackFactory is used
 * only when Feign's Hystrix support is switched on.
 */
@FeignClient(
        name = "identity-type-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/identity_type",
        fallbackFactory = IdentityTypeRemoteFallbackFactory.class,
        configuration = UserDataSaApiFeignClientConfiguration.class
)
public interface IdentityTypeRemoteFeignClient {

    /**
     * 带分页的身份类型查询
     * @param querys
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getIdentityTypePage(@RequestParam("querys") Map<String, Object> querys,
                                   @RequestParam("pageIndex") Integer pageIndex,
                                   @RequestParam("pageSize") Integer pageSize);

    /**
     * 身份类型list查询
     * @param querys
     * @return
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    List<Map> getIdentityTypeList(@RequestParam("querys") Map<String, Object> querys);

    /**
     * 新建身份类型
     * @param identityTypeModel
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject createIdentityType(@RequestBody IdentityTypeModel identityTypeModel);

    /**
     * 更新身份类型
     * @param id
     * @param identityTypeModel
     * @return
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject updateIdentityType(@PathVariable("id") String id, @RequestBody IdentityTypeModel identityTypeModel);

    /**
     * 更新身份类型的启用状态
     * @param id 需要操作的条目id
     * @param enable 是否启用的布尔值
     * @return
     */
    @RequestMapping(value = "/enable/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editEnable(@PathVariable("id") String id, @RequestBody Boolean enable);

    /**
     * 依据id查询
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findByKey(@PathVariable("id") String id);

    /**
     * 依据id删除
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKey(@PathVariable("id") String id);

    /**
     * 依据id集合批量删除
     * @param ids
     * @return
     */
    @RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKeys(@RequestBody String[] ids);

    /**
     * 排序功能
     * @param id 需要被操作的条目id
     * @param prevSort 需要传入需要操作的条目的上一个条目的sort值
     * @return
     */
    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sort(@PathVariable("id") String id, @RequestBody String prevSort);

    /**
     * The sort method carries the id in the path and the previous item's sort value in the body.
     * This call instead sends the id itself as the raw request body of a PUT to /sortTop, and it
     * passes no neighbouring sort value.
     */
    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sortTopping(@RequestBody String id);
}
