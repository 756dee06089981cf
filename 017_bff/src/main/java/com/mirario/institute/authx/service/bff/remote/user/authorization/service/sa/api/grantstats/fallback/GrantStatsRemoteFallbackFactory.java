/*
 * Provides the client that Feign uses in place of GrantStatsRemoteFeignClient when a call fails,
 * as named by that interface's fallbackFactory. create takes the failure and returns an anonymous
 * implementation in which every method, including the exports and the file upload, returns null.
 * Callers therefore see null instead of an exception and need a null check before reading the
 * JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantstats.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantstats.GrantStatsRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsExportRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Must stay a Spring bean so that Feign can look it up from the context when it builds the
 * fallback for the grant statistics client.
 */
@Component
public class GrantStatsRemoteFallbackFactory
        implements FallbackFactory<GrantStatsRemoteFeignClient> {

    @Override
    public GrantStatsRemoteFeignClient create(final Throwable throwable) {
        // The anonymous client has no fields, so it can be built afresh for each failure with no
        // setup.
        return new GrantStatsRemoteFeignClient() {
            @Override
            public JSONObject role() {
                // Summary calls return null rather than an empty JSONObject, so reading a key from
                // the result without a check throws NullPointerException.
                return null;
            }

            @Override
            public JSONObject account() {
                return null;
            }

            @Override
            public JSONObject manGrantedAccount() {
                return null;
            }

            @Override
            public JSONObject unGrantedRoleDetails(PageApiRequest request) {
                // Paged detail and graph queries fall back the same way; this method never builds
                // an empty page.
                return null;
            }

            @Override
            public JSONObject unGrantedRoleDetailsAsyncExport(GrantStatsUnGrantedRoleDetailsExportRequest request) {
                // A failed export request returns null as well, so the caller must handle null
                // before reading any field from the reply.
                return null;
            }

            @Override
            public JSONObject unGrantedAccountDetails(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject unGrantedAccountDetailsAsyncExport(GrantStatsUnGrantedAccountDetailsExportRequest request) {
                return null;
            }

            @Override
            public JSONObject roleFindPageByQueryGraphTime(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject grantedAccountRoleExpiryDetails(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject grantedAccountRoleExpiryDetailsAsyncExport(GrantStatsGrantedAccountRoleExpiryDetailsExportRequest request) {
                return null;
            }

            @Override
            public JSONObject grantedAccountFindPageByQueryGraphTime(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject grantOperateFindPageByQueryGraphTime(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject grantOperateDetails(PageApiRequest request) {
                return null;
            }

            @Override
            public JSONObject grantOperateDetailsAsyncExport(GrantStatsGrantOperateDetailsExportRequest request) {
                return null;
            }

            @Override
            public JSONObject report(MultipartFile file) {
                // A failed upload also returns null, so the caller gets neither a result for the
                // file nor an exception.
                return null;
            }
        };
    }
}
