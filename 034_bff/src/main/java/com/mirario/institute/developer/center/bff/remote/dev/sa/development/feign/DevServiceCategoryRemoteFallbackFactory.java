/*
 * Supplies the fallback for the service-category client. The factory prints the failure cause and
 * returns an implementation whose five operations, including create, update, delete and batch
 * removal, all return null. From that null, a caller cannot tell whether a write reached the
 * server before the failure.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean so that the category client's fallbackFactory can be resolved from the
 * Spring context.
 */
@Component
public class DevServiceCategoryRemoteFallbackFactory implements FallbackFactory<DevServiceCategoryRemoteClient> {

    @Override
    public DevServiceCategoryRemoteClient create(Throwable throwable) {
        // The cause is printed to standard error only.
        throwable.printStackTrace();

        return new DevServiceCategoryRemoteClient() {

            @Override
            public JSONObject queryCategory(DevServiceCategoryQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject createCategory(DevServiceCategoryCreateRequest createRequest) {
                return null;
            }

            @Override
            public JSONObject updateCategory(String id, DevServiceCategoryUpdateRequest updateRequest) {
                return null;
            }

            @Override
            public JSONObject deleteCategory(String id) {
                return null;
            }

            @Override
            public JSONObject batchRemove(DevServiceCategoryBatchRemoveRequest request) {
                return null;
            }

        };
    }

}
