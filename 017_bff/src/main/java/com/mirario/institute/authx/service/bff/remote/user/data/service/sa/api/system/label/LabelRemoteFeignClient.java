/*
 * Declares a Feign client for label operations on user-data-service, rooted at the
 * user-data-service.server.url property plus a fixed label path. It covers page listing, lookup
 * and deletion by one id or many, and two sort moves. Every call returns the remote reply as a
 * fastjson JSONObject, so callers read the result by key. Each call declares JSON as the type it
 * sends and expects.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.label;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The labels of user-data-service.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "label-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/label")
public interface LabelRemoteFeignClient {

    /**
     * Spring Cloud OpenFeign treats a Map parameter marked RequestParam as a query map. Each entry
     * of querys therefore becomes its own query parameter beside pageIndex and pageSize, and the
     * name "querys" is not sent.
     */
    @RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getLabelPage(@RequestParam("querys") Map<String, Object> querys, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findByKey(@PathVariable("id") String id);

    /**
     * Uses the same path as findByKey; only the HTTP method tells the two apart.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKey(@PathVariable("id") String id);

    /**
     * The ids array travels as a JSON array in the body of the DELETE request, not in the path.
     */
    @RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKeys(@RequestBody String[] ids);

    /**
     * The id goes in the path and prevSort in the request body, so prevSort is never a query
     * parameter.
     */
    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sort(@PathVariable("id") String id, @RequestBody String prevSort);

    /**
     * Unlike sort, the id travels in the request body rather than in the path.
     */
    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sortTopping(@RequestBody String id);
}
