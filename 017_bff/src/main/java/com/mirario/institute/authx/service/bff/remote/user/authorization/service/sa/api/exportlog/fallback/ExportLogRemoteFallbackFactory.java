/*
 * Supplies the export-log client that Feign uses when a remote call fails. It ignores the
 * Throwable and returns null from both get and download, so every caller must check for null
 * before reading JSON or a response body.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.exportlog.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.exportlog.ExportLogRemoteFeignClient;

import feign.Response;
import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ExportLogRemoteFallbackFactory implements FallbackFactory<ExportLogRemoteFeignClient> {

    @Override
    public ExportLogRemoteFeignClient create(Throwable throwable) {
        return new ExportLogRemoteFeignClient() {
            @Override
            public JSONObject get(String id) {
                return null;
            }
            @Override
            public Response download(String id) {
                return null;
            }
        };
    }
}
