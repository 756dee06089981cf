/*
 * Builds the replacement organization client for failed calls; it prints the cause and returns
 * null.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.feign;

import com.alibaba.fastjson.JSONArray;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class OrganizationRemoteFallbackFactory implements FallbackFactory<OrganizationRemoteClient> {

    @Override
    public OrganizationRemoteClient create(Throwable cause) {
        cause.printStackTrace();
        return new OrganizationRemoteClient() {

            @Override
            public JSONArray list(String rootOrganizationId) {
                // OrganizationRemoteService.list passes this null on, and refreshMap then keeps
                // its previous maps.
                return null;
            }
        };
    }

}
