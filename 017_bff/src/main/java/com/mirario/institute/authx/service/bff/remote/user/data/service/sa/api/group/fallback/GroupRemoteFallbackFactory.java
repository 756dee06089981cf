/*
 * Supplies the Hystrix fallback for the group Feign client. When a call to the remote group
 * service fails, Feign's Hystrix support calls create with the failure and routes that call to the
 * matching method of the returned object. Every method there prints the cause to standard error.
 * Every method that returns a value gives back a new empty JSONObject, so callers get no exception
 * and must cope with missing keys.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.group.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.group.GroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupsRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class GroupRemoteFallbackFactory  implements FallbackFactory<GroupRemoteFeignClient> {
    /**
     * A new anonymous client is built on each call and captures cause; the null check covers the
     * case where no throwable is handed in.
     */
    @Override
    public GroupRemoteFeignClient create(Throwable cause) {
        return new GroupRemoteFeignClient() {
            @Override
            public JSONObject query(GroupQueryRequest groupQueryRequest) {
                if (null != cause) cause.printStackTrace();
                // fastjson returns null when a key is looked up on this empty object, so a caller
                // reading fields gets nulls rather than an error.
                return new JSONObject();
            }

            @Override
            public JSONObject getGroups(GroupsRequest groupsRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject update(String id, GroupUpdateRequest updateRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            // export returns nothing and throws nothing, so on failure it only prints the cause
            // and the caller is not told.
            @Override
            public void export(GroupQueryRequest groupQueryRequest) {
                if (null != cause) cause.printStackTrace();
            }

            @Override
            public JSONObject load(String id) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject create(GroupCreateRequest createRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKey(String id) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject getGroupDetails(PageApiRequest pageApiRequest) {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }
        };
    }
}
