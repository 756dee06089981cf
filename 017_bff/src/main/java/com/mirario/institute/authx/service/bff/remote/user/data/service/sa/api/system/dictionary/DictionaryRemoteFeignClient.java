/*
 * Declares the HTTP calls made to the remote dictionary endpoints, and Spring Cloud OpenFeign
 * generates the implementation at runtime. Each method maps to a path under a base URL built from
 * the user-data-service.server.url property. Requests go through
 * UserDataSaApiFeignClientConfiguration. When a call fails, DictionaryRemoteFallbackFactory
 * supplies an object whose methods return empty results, so callers must treat an empty JSONObject
 * or an empty list as a possible failure rather than a real reply.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionary;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionary.fallback.DictionaryRemoteFallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The fallback factory named here only takes effect when Hystrix support for Feign is enabled.
 * Without it, a failed call surfaces as an exception to the caller.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "dictionary-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/dictionary", fallbackFactory = DictionaryRemoteFallbackFactory.class)
public interface DictionaryRemoteFeignClient {

    /**
     * This is a paged search. The querys map supplies filter values as request parameters of a
     * GET, alongside pageIndex and pageSize. The produces value becomes the Accept header and
     * consumes becomes the Content-Type header.
     */
    @RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getDictionaryPage(@RequestParam("querys") Map<String, Object> querys, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * This is the unpaged form of the same search. The reply is decoded into raw maps, not
     * DictionaryModel objects, so callers read fields by key.
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    List<Map> getDictionaryList(@RequestParam("querys") Map<String, Object> querys);

    /**
     * The parameter has no annotation, so Feign sends the model as the JSON body of a POST to the
     * base path itself.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject create(DictionaryModel dictionaryModel);

    /**
     * The boolean travels as a bare JSON true or false body, and the target id goes in the path.
     */
    @RequestMapping(value = "/enable/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editEnable(@PathVariable("id") String id, @RequestBody boolean enable);

    /**
     * This call has the same body shape as editEnable but a different path, so what it changes is
     * decided entirely by the remote side.
     */
    @RequestMapping(value = "/editSubsEnable/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editSubsEnable(@PathVariable("id") String id, @RequestBody boolean enable);

    /**
     * GET, PUT and DELETE share the /{id} path and are distinguished only by HTTP method.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findByKey(@PathVariable("id") String id);

    @RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject updateDictionary(@PathVariable("id") String id, @RequestBody DictionaryModel dictionaryModel);

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKey(@PathVariable("id") String id);

    /**
     * The id array is sent as a JSON body on a DELETE request, so the remote server must read
     * bodies on DELETE for this call to work.
     */
    @RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKeys(@RequestBody String[] ids);

    @RequestMapping(value = "/deleteSubs/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteSubs(@PathVariable("id") String id);

    /**
     * The target id goes in the path, and prevSort is sent as the raw request body string.
     */
    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sort(@PathVariable("id") String id, @RequestBody String prevSort);

    /**
     * Unlike sort, this call sends the id in the body rather than in the path.
     */
    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sortTopping(@RequestBody String id);
}
