/*
 * Provides the fallback client that Feign's Hystrix integration uses when a call through
 * PoaClientsRemoteClient fails. create receives the failure cause, prints its stack trace and
 * returns an anonymous client in which every operation returns null and does nothing else. Callers
 * of the remote client must therefore read a null JSONObject as "the call did not succeed" rather
 * than as an empty or successful reply. The factory holds no state, so one bean serves every
 * failure.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientUpdateCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.common.PageQuery;

import feign.hystrix.FallbackFactory;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so that it exists as a bean; FallbackFactory hands create the
 * Throwable that made the remote call fail.
 */
@Component
public class PoaClientsRemoteFallbackFactory implements FallbackFactory<PoaClientsRemoteClient> {
    @Override
    public PoaClientsRemoteClient create(Throwable throwable) {
        // The cause is printed to standard error only; it is not kept or passed into the returned
        // client, so its methods cannot tell why the call failed.
        throwable.printStackTrace();
        // A fresh anonymous client is built for each failure; none of its methods reads its
        // arguments, so bad or null arguments cause no further error here.
        return new PoaClientsRemoteClient() {

            @Override
            public JSONObject list(@Valid PageQuery pageQuery) {
                // A null page result here means the remote list failed, not that the list is
                // empty; callers that iterate over it without a null check will throw.
                return null;
            }

            @Override
            public JSONObject create(@Valid ClientCreateCmd cmd) {
                // Null from create means no client was created as far as the caller can tell; no
                // client id or secret is available from this path.
                return null;
            }

            @Override
            public JSONObject get(String clientId) {
                return null;
            }

            @Override
            public JSONObject update(String clientId, ClientUpdateCmdPartial cmdPartial) {
                return null;
            }

            @Override
            public JSONObject refreshSecret(String clientId) {
                // When refreshing fails, no new secret comes back; callers must not treat the null
                // as a blank secret.
                return null;
            }

            @Override
            public JSONObject delete(String clientId) {
                // Null is also returned for delete and other write operations, so a caller cannot
                // learn from the fallback whether the remote change took effect.
                return null;
            }

            @Override
            public JSONObject addScopes(String clientId, @Valid ClientAddScopesCmdPartial cmd) {
                return null;
            }

            // Scopes to remove arrive as one string rather than a list; the fallback ignores it
            // like every other argument.
            @Override
            public JSONObject removeScopes(String clientId, @Valid @NotEmpty String scopesString) {
                return null;
            }

            @Override
            public JSONObject updateApiAuthzField(String clientId, @Valid ClientApiAuthzField apiAuthzField) {
                return null;
            }

            @Override
            public JSONObject deleteApiAuthzField(String clientId, @Valid ClientApiKey apiKey) {
                return null;
            }

            @Override
            public JSONObject queryApiAuthzField(String clientId, @Valid List<ClientApiKey> apiKeys) {
                return null;
            }

            // The parameter is named apiAuthzField but its type is ClientApiFieldMod, the type the
            // skip operations take.
            @Override
            public JSONObject skipApiFieldMod(String clientId, @Valid ClientApiFieldMod apiAuthzField) {
                return null;
            }

            @Override
            public JSONObject clearSkipApiFieldMod(String clientId, @Valid ClientApiKey apiKey) {
                return null;
            }

            @Override
            public JSONObject querySkipApiFieldMod(String clientId, @Valid List<ClientApiKey> apiKeys) {
                return null;
            }

            @Override
            public JSONObject updateQueryStringRule(String clientId, @Valid ClientApiQueryStringRule apiRule) {
                return null;
            }

            @Override
            public JSONObject queryQueryStringRule(String clientId, List<ClientApiKey> apiKeys) {
                return null;
            }

            @Override
            public JSONObject deleteQueryStringRule(String clientId, ClientApiKey apiKey) {
                return null;
            }

            @Override
            public JSONObject updateRateLimitRule(String clientId, @Valid ClientApiRateLimitRule rateLimitRule) {
                return null;
            }

            @Override
            public JSONObject queryRateLimitRule(String clientId, @Valid List<ClientApiKey> apiKeys) {
                return null;
            }

            @Override
            public JSONObject deleteRateLimitRule(String clientId, @Valid ClientApiKey apiKey) {
                return null;
            }

            @Override
            public JSONObject queryRateLimitRules(String clientId) {
                return null;
            }

            // The three request-signature operations (check, enable, disable) take only the client
            // id and, like the rest, return null here.
            @Override
            public JSONObject reqSignCheck(String clientId) {
                return null;
            }

            @Override
            public JSONObject reqSignCheckEnable(String clientId) {
                return null;
            }

            @Override
            public JSONObject reqSignCheckDisable(String clientId) {
                return null;
            }

        };
    }
}
