/*
 * Declares create, query, update and delete calls for service categories on the remote server,
 * plus a batch removal. Feign builds the implementation, and each method names its own HTTP verb
 * and full path. Each method returns the parsed response as a fastjson JSONObject, and failures go
 * to the fallback factory named in the annotation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The url is only the configured server url, so every path below repeats the
 * /v1/sa/development/service/categories prefix itself.
 */
@FeignClient(name = "dev-service-category", url = "${developer-center-sa.server.url}", fallbackFactory = DevServiceCategoryRemoteFallbackFactory.class, configuration = DevSaFeignClientConfiguration.class)
public interface DevServiceCategoryRemoteClient {

    /**
     * Query and create share this path and differ only by GET versus POST.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/v1/sa/development/service/categories")
    JSONObject queryCategory(DevServiceCategoryQueryRequest queryRequest);

    @RequestMapping(method = RequestMethod.POST, path = "/v1/sa/development/service/categories")
    JSONObject createCategory(DevServiceCategoryCreateRequest createRequest);

    /**
     * The id fills the last path segment. The update object has no annotation, so its encoding is
     * left to the configured contract and encoder.
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/v1/sa/development/service/categories/{id}")
    JSONObject updateCategory(@PathVariable(name = "id") String id, DevServiceCategoryUpdateRequest updateRequest);

    @RequestMapping(method = RequestMethod.DELETE, path = "/v1/sa/development/service/categories/{id}")
    JSONObject deleteCategory(@PathVariable(name = "id") String id);

    /**
     * Removing several categories uses POST with a request body, whereas deleteCategory issues
     * DELETE for one id in the path.
     */
    @RequestMapping(method = RequestMethod.POST, path = "/v1/sa/development/service/categories/batchRemove")
    JSONObject batchRemove(@RequestBody DevServiceCategoryBatchRemoveRequest request);

}
