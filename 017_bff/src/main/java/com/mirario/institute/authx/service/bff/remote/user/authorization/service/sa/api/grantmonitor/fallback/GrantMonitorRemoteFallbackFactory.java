/*
 * Builds the client that Feign calls in place of GrantMonitorRemoteFeignClient when a remote call
 * fails, as named by that interface's fallbackFactory. create receives the failure and returns an
 * anonymous implementation whose every method returns null. Callers therefore get null for both
 * list and JSONObject results instead of an exception, and must check for it before reading rows
 * or keys.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantmonitor.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantmonitor.GrantMonitorRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that Feign can obtain it from the application context when it
 * builds the fallback.
 */
@Component
public class GrantMonitorRemoteFallbackFactory
        implements FallbackFactory<GrantMonitorRemoteFeignClient> {

    /**
     * Each call to create returns a new client object that holds no state.
     */
    @Override
    public GrantMonitorRemoteFeignClient create(final Throwable throwable) {
        return new GrantMonitorRemoteFeignClient() {
            @Override
            public List<List> monitorStatisticalGrantChange(String startTime, String endTime) {
                // Returns null rather than an empty list, so code that iterates the rows without a
                // null check throws NullPointerException when the service call fails.
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantChangeDetails(PageApiRequest request) {
                // JSONObject results also come back null, so reading a key needs a null check
                // first.
                return null;
            }

            @Override
            public List<List> monitorStatisticalGrantRoleCount(String businessDomainId, String systemId) {
                return null;
            }

            @Override
            public List<List> monitorStatisticalGrantRoleCountAll() {
                return null;
            }

            @Override
            public List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain() {
                return null;
            }

            @Override
            public List<List> monitorStatisticalGrantAccountRoleCountPartSystem(String businessDomainId) {
                return null;
            }

            @Override
            public List<List> monitorStatisticalGrantAccountRoleCountPartRole(String businessDomainId, String systemId) {
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantCounts(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantCountsAccountCount(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantCountsGrantedAccountCount(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantCountsRoleCount(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject monitorStatisticalGrantCountsGrantedRoleCount(PageApiRequest request) {
                return null;
            }

        };
    }
}
