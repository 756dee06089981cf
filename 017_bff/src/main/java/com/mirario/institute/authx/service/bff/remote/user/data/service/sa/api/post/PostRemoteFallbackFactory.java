/*
 * Supplies the fallback for PostRemoteFeignClient. On a failed call, each method prints the cause
 * when present and returns an empty result of its return type. The stat query gets a new mutable
 * list and the other two get a new empty JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.post;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post.GroupOrganizationAccountStat;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PostRemoteFallbackFactory implements FallbackFactory<PostRemoteFeignClient> {
    @Override
    public PostRemoteFeignClient create(Throwable cause) {
        return new PostRemoteFeignClient() {
            @Override
            public List<GroupOrganizationAccountStat> statGroupOrganizationAccountCount(Map<String, Object> querys) {
                if (null != cause) cause.printStackTrace();
                // Lists.newArrayList gives an empty ArrayList, so callers can iterate or add to it
                // without a null check. The cost is that a failure looks the same as a reply with
                // zero stats.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject listAccountOrganizationsByGroup(String postId, PageApiRequest pageApiRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject getPostDetails(PageApiRequest pageApiRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }
        };
    }
}
