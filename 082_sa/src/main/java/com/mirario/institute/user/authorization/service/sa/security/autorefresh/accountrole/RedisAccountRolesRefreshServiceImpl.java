/*
 * Rebuilds the Redis cache entry for each account on one page. It fetches the page from the remote
 * user data service and looks up each account's roles through SecurityRoleRedisService. The role
 * ids are grouped by application into a SecurityAccountApplicationRolesRedisModel, and all models
 * are written in one pipelined batch. Keys and values are serialized here with a string serializer
 * and a fastjson serializer and sent on the raw connection, not through the template's own
 * serializers.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.entity.RemoteAccount;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.UserDataServiceAccountFeignClient;
import com.mirario.institute.user.authorization.service.sa.security.service.SecurityRoleRedisService;

import java.util.ArrayList;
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
public class RedisAccountRolesRefreshServiceImpl implements RedisAccountRolesRefreshService {
    private static final Logger log = LoggerFactory.getLogger("RedisAccountRolesAutoRefresh");
    private static final RedisSerializer<String> stringSerializer = new StringRedisSerializer();
    private static final FastJsonRedisSerializer<SecurityAccountApplicationRolesRedisModel> fastJsonSerializer = new FastJsonRedisSerializer<>(SecurityAccountApplicationRolesRedisModel.class);
    private final RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate;

    @Autowired
    private SecurityRoleRedisService securityRoleRedisService;

    @Autowired
    private UserDataServiceAccountFeignClient userDataServiceAccountFeignClient;

    /**
     * Plain concatenation with no separator; the prefix used below ends with a colon, so account
     * 42 maps to USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:42.
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }

    @Override
    public int refreshByPage(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        // 获取 page
        log.info("RedisAccountRolesRefreshServiceImpl Page refreshing, pageIndex={}, pageSize={}", pageIndex, pageSize);

        List<String> ids = new ArrayList<>();
        // As in the page count, only an "id" entry in mapBean is forwarded as a filter.
        if (mapBean != null && mapBean.containsKey("id")) {
            ids.add(String.valueOf(mapBean.get("id")));
        }

        JSONObject jsonObject = userDataServiceAccountFeignClient.pageListNew(pageIndex, pageSize, StringUtils.join(ids, ","));
        // A null reply or an empty items array ends the page with 0 written; a reply with no items
        // key leaves the list empty, so an empty pipeline runs and 0 is returned.
        if (jsonObject == null) {
            return 0;
        }

        List<RemoteAccount> remoteAccounts = new ArrayList<>();
        if (jsonObject.containsKey("items")) {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray.size() <= 0) {
                return 0;
            }
            remoteAccounts = jsonArray.toJavaList(RemoteAccount.class);
        }

        // 刷新 redis
        List<SecurityAccountApplicationRolesRedisModel> models = new ArrayList<>();
        // Every account gets a model even when it has no roles; its map then stays empty, and the
        // write below replaces any older entry with that empty map.
        for (RemoteAccount remoteAccount : remoteAccounts) {
            SecurityAccountApplicationRolesRedisModel model = new SecurityAccountApplicationRolesRedisModel();

            // 帐号ID
            model.setAccountId(remoteAccount.getId());

            // 分应用的角色列表
            model.setApplicationRoles(new HashMap<>());
            List<Role> roles = securityRoleRedisService.findRolesByAccount(remoteAccount.getId());
            if (roles != null && roles.size() > 0) {

                // Groups role ids by applicationId in the order findRolesByAccount returns them.
                // Example: r1 in appA, r2 in appB and r3 in appA give {appA: [r1, r3], appB:
                // [r2]}.
                for (Role role : roles) {
                    if (!model.getApplicationRoles().containsKey(role.getApplicationId())) {
                        model.getApplicationRoles().put(role.getApplicationId(), new ArrayList<>());
                    }
                    model.getApplicationRoles().get(role.getApplicationId()).add(role.getId());
                }

                // 打印调试信息
                log.debug("RedisAccountRolesRefreshServiceImpl Page refreshing, account {} 's SecurityAccountApplicationRolesModel is {}", remoteAccount.getAccountName(), model);
            }

            models.add(model);
        }

        try {
            // All SET commands go through one pipeline, so a page costs one round trip; each key
            // is overwritten and no expiry is set here.
            accountRolesRedisTemplate.executePipelined(new RedisCallback<Object>() {
                @Override
                public Object doInRedis(RedisConnection connection) throws DataAccessException {
                    connection.openPipeline();
                    for (SecurityAccountApplicationRolesRedisModel model : models) {
                        byte[] keyAccountId = stringSerializer.serialize(getRedisKey("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:", model.getAccountId()));
                        byte[] value = fastJsonSerializer.serialize(model);
                        connection.set(keyAccountId, value);
                    }

                    // executePipelined requires the callback to return null; results come from the
                    // pipeline, not from this value.
                    return null;
                }
            });
        } catch (Exception e) {
            // A failed write is only logged; the method still returns the fetched account count,
            // so the caller's totals include these accounts.
            log.error("RedisAccountRolesRefreshServiceImpl Page refreshing, error when refresh user data page, error: ", e);
        }
        // 打印日志
        log.info("RedisAccountRolesRefreshServiceImpl Page refreshed, pageIndex={}, pageSize={}, items={}", pageIndex, pageSize, remoteAccounts.size());

        return remoteAccounts.size();
    }
}
