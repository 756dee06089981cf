/*
 * Declares a Spring Cloud OpenFeign client for post-organization-account data on the remote
 * user-data service. It offers two paged GET queries: /pageList, and /getAccountPosts for the
 * post, organization and account bindings of one person. Both return the JSON reply as a fastjson
 * JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.postorganizationaccount;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.postorganizationaccount.fallback.PostOrganizationAccountRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import io.swagger.annotations.ApiParam;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Paths are relative to the user-data-service.server.url property plus
 * /api/v1/base/post_organization_account. In both methods, pageIndex and pageSize are primitive
 * ints, so they can never be null. The unnamed Map annotated with RequestParam is sent as a query
 * map, with each entry becoming its own query parameter. ApiParam only hides that map from the
 * Swagger docs.
 */
@FeignClient(
        name = "post-organization-account-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/post_organization_account",
        fallbackFactory = PostOrganizationAccountRemoteFallbackFactory.class,
        configuration = UserDataSaApiFeignClientConfiguration.class)
public interface PostOrganizationAccountRemoteFeignClient {

    /**
     * 查询 岗位 组织 账号（分页）
     * @param pageIndex 第几页
     * @param pageSize 页大小
     * @param querys
     * @return
     */
    @GetMapping(path = "/pageList", produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject pageListGroupOrganizationAccounts(@RequestParam(name = "pageIndex") int pageIndex, @RequestParam(name = "pageSize") int pageSize, @ApiParam(hidden = true) @RequestParam Map<String, Object> querys);

    /**
     * 获取个人绑定的岗位/组织/账号信息
     * @param pageIndex 第几页
     * @param pageSize 页大小
     * @param querys 额外条件查询参数
     * @return
     */
    @GetMapping(path = "/getAccountPosts", produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getAccountPosts(@RequestParam(name = "pageIndex") int pageIndex, @RequestParam(name = "pageSize") int pageSize, @ApiParam(hidden = true) @RequestParam Map<String, Object> querys);
}
