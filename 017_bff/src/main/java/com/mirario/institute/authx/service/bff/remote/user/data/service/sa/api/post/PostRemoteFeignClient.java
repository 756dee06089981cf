/*
 * Declares the Feign client for the post endpoints of the user data service under
 * /api/v1/base/post. The host comes from the user-data-service.server.url property, and failed
 * calls go to PostRemoteFallbackFactory.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.post;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post.GroupOrganizationAccountStat;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
    configuration = UserDataSaApiFeignClientConfiguration.class,
    name = "post-remote-feign-common",
    url = "${user-data-service.server.url}/api/v1/base/post",
    fallbackFactory = PostRemoteFallbackFactory.class

)
public interface PostRemoteFeignClient {

    /**
     * The map is bound as the request parameter named querys. The decoder from
     * UserDataSaApiFeignClientConfiguration turns the JSON reply into a list of
     * GroupOrganizationAccountStat.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/statGroupOrganizationAccountCount", produces = { "application/json" }, consumes = { "application/json" })
    List<GroupOrganizationAccountStat> statGroupOrganizationAccountCount(@RequestParam("querys") Map<String, Object> querys);

    /**
     * postId fills the {postId} segment, so an id of 42 gives
     * /api/v1/base/post/42/accountOrganizations. The unannotated paging request is sent as the
     * body.
     */
    @GetMapping(
        path = "/{postId}/accountOrganizations",
        produces = { "application/json" },
        consumes = { "application/json" }
    )
    JSONObject listAccountOrganizationsByGroup(@PathVariable(name = "postId") String postId, PageApiRequest pageApiRequest);

    /**
     * Targets the base path plus /postDetails; the paging request is unannotated again, so it is
     * sent as the body.
     */
    @GetMapping(
        path = "/postDetails",
        produces = { "application/json" },
        consumes = { "application/json" }
    )
    JSONObject getPostDetails(PageApiRequest pageApiRequest);
}
