/*
 * Fetches one page of groups from the user data service through a Feign client, looks up each
 * group's roles through SecurityRoleRedisService, and builds one
 * SecurityGroupApplicationRolesRedisModel per group with its role ids grouped by application id.
 * It then writes every model of the page to Redis in one pipeline. An "id" entry in mapBean, when
 * present, is passed to the remote query as the id argument. The returned count is the number of
 * items in the remote page, which the cronjob adds up into its totalItems log.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.UserDataServiceGroupFeignClient;
import com.mirario.institute.user.authorization.service.sa.security.service.SecurityRoleRedisService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@RequiredArgsConstructor
public class RedisGroupRolesRefreshServiceImpl implements RedisGroupRolesRefreshService {
    private static final Logger log = LoggerFactory.getLogger("RedisGroupRolesAutoRefresh");
    /**
     * The pipeline writes raw bytes on the connection, so keys and values are encoded here by
     * hand: keys as plain strings, values as FastJSON of the model.
     */
    private static final RedisSerializer<String> stringSerializer = new StringRedisSerializer();
    private static final FastJsonRedisSerializer<SecurityGroupApplicationRolesRedisModel> fastJsonSerializer = new FastJsonRedisSerializer<>(SecurityGroupApplicationRolesRedisModel.class);
    /**
     * Used only to run the pipeline; the raw set calls do not go through this template's own
     * serializers.
     */
    private final RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate;

    @Autowired
    private SecurityRoleRedisService securityRoleRedisService;

    @Autowired
    private UserDataServiceGroupFeignClient userDataServiceGroupFeignClient;

    /**
     * Plain concatenation with no separator, so the prefix carries its own trailing colon; for
     * example, prefix "USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:" and key "g1" give
     * "USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:g1".
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }

    @Override
    public int refreshByPage(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        // 获取 page
        log.info("RedisGroupRolesRefreshServiceImpl Page refreshing, pageIndex={}, pageSize={}", pageIndex, pageSize);

        // Holds at most one id, taken from the "id" entry of mapBean. The cronjob passes an empty
        // map, so in that case the list stays empty and the joined id argument is empty too.
        List<String> ids = new ArrayList<>();
        if (mapBean != null && mapBean.containsKey("id")) {
            ids.add(String.valueOf(mapBean.get("id")));
        }

        JSONObject jsonObject = userDataServiceGroupFeignClient.query(pageIndex, pageSize, false, StringUtils.join(ids, ","));
        // A missing response or a missing "data" object returns 0 and writes nothing to Redis.
        if (jsonObject == null || jsonObject.getJSONObject("data") == null) {
            return 0;
        }

        List<JSONObject> remoteGroups = new ArrayList<>();
        JSONObject data = jsonObject.getJSONObject("data");
        // When "data" has no "items" key, remoteGroups stays empty. The pipeline then queues no
        // commands and the method returns 0. An empty "items" array returns 0 before reaching the
        // pipeline.
        if (data.containsKey("items")) {
            JSONArray jsonArray = data.getJSONArray("items");
            if (jsonArray.size() <= 0) {
                return 0;
            }
            remoteGroups = jsonArray.toJavaList(JSONObject.class);
        }

        // 刷新 redis
        List<SecurityGroupApplicationRolesRedisModel> models = new ArrayList<>();
        // Makes one role lookup per group, so a page of 500 groups means 500 calls to
        // findRolesByGroups before anything is written.
        for (JSONObject remoteGroup : remoteGroups) {
            SecurityGroupApplicationRolesRedisModel model = new SecurityGroupApplicationRolesRedisModel();

            // 帐号ID
            model.setGroupId(remoteGroup.getString("id"));

            // 分应用的角色列表
            model.setApplicationRoles(new HashMap<>());
            // A group with no roles still gets a model with an empty map, which overwrites any
            // roles cached earlier for that account.
            List<Role> roles = securityRoleRedisService.findRolesByGroups(Collections.singletonList(remoteGroup.getString("id")));
            if (roles != null && roles.size() > 0) {

                for (Role role : roles) {
                    // Groups role ids by application id, e.g. roles r1(appA), r2(appA) and
                    // r3(appB) give {appA:[r1,r2], appB:[r3]}.
                    if (!model.getApplicationRoles().containsKey(role.getApplicationId())) {
                        model.getApplicationRoles().put(role.getApplicationId(), new ArrayList<>());
                    }
                    model.getApplicationRoles().get(role.getApplicationId()).add(role.getId());
                }

                // 打印调试信息
                log.debug("RedisGroupRolesRefreshServiceImpl Page refreshing, group {} 's SecurityGroupApplicationRolesModel is {}", remoteGroup.getString("name"), model);
            }

            models.add(model);
        }

        try {
            // executePipelined needs the callback to return null, because the pipeline's replies
            // replace the callback's result.
            groupRolesRedisTemplate.executePipelined(new RedisCallback<Object>() {
                @Override
                public Object doInRedis(RedisConnection connection) throws DataAccessException {
                    connection.openPipeline();
                    for (SecurityGroupApplicationRolesRedisModel model : models) {
                        // Each key is the fixed prefix plus the group id, and each plain SET
                        // replaces the whole previous value with no expiry.
                        byte[] keyGroupId = stringSerializer.serialize(getRedisKey("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:", model.getGroupId()));
                        byte[] value = fastJsonSerializer.serialize(model);
                        connection.set(keyGroupId, value);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            // A failed pipeline is only logged; the page index has already been popped, so this
            // page is not retried until the list is rebuilt.
            log.error("RedisGroupRolesRefreshServiceImpl Page refreshing, error when refresh user data page, error: ", e);
        }
        // 打印日志
        log.info("RedisGroupRolesRefreshServiceImpl Page refreshed, pageIndex={}, pageSize={}, items={}", pageIndex, pageSize, remoteGroups.size());

        // The count is the size of the remote page, not the number of keys actually set.
        return remoteGroups.size();
    }
}
