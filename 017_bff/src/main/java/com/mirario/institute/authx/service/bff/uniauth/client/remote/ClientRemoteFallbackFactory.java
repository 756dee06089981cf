/*
 * Supplies the replacement ClientRemoteFeignClient used when a remote call fails. Feign passes the
 * failure to create(Throwable), which returns an anonymous implementation. Each of its ten methods
 * prints that cause's stack trace to standard error and returns null. Callers of the Feign client
 * therefore get null instead of a response whenever the fallback answers, and must check for it.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientGroupIds;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientIdtokenAud;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Protocol;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Scopes;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the fallbackFactory attribute on ClientRemoteFeignClient can
 * resolve it.
 */
@Component
public class ClientRemoteFallbackFactory implements FallbackFactory<ClientRemoteFeignClient> {

    /**
     * A new anonymous client is built on each call and captures that call's cause, so nothing is
     * shared between failures.
     */
    @Override
    public ClientRemoteFeignClient create(Throwable cause) {
        return new ClientRemoteFeignClient() {

            // Overrides the remote create for POST /client, not the factory's create(Throwable);
            // the two only share a name.
            @Override
            public JSONObject create(String authorization, Client.ClientRequest clientRequest) {
                // The null check guards printStackTrace; with a null cause the method simply
                // returns null.
                if (cause != null) {
                    cause.printStackTrace();
                }
                // Null signals the failure and no exception reaches the caller, so the original
                // error survives only in the printed trace.
                return null;
            }

            @Override
            public JSONObject get(String authorization, String clientId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject delete(String authorization, String clientId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject update(String authorization, String clientId, Client.ClientRequest clientRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject query(String authorization) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject apiKey(String authorization, String clientId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject scopes(String authorization, String clientId, Scopes.ScopesRequest scopesRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject protocol(String authorization, String clientId, Protocol protocol) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject idtokenAud(String authorization, String clientId, ClientIdtokenAud clientIdtokenAud) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject groupIds(String authorization, String clientId, ClientGroupIds clientGroupIds) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

        };
    }

}
