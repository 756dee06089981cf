/*
 * Declares the calls made to the remote dictionary-type endpoints, under a base path built from
 * the user-data-service.server.url property, with the shared UserDataSaApiFeignClientConfiguration
 * applied. Its operations mirror the dictionary client's list, create, enable, fetch, update,
 * delete and sort calls. Unlike that client, the list call takes no filters, and there is no
 * paging, batch delete or separate sub-entry call. Failed calls are answered by
 * DictionaryTypeRemoteFallbackFactory with empty results.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionaryType;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionaryType.fallback.DictionaryTypeRemoteFallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The name differs from the dictionary client's, so each client has its own Feign context even
 * though both use the same configuration class.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "dictionary-type-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/dictionary_type", fallbackFactory = DictionaryTypeRemoteFallbackFactory.class)
public interface DictionaryTypeRemoteFeignClient {

    /**
     * This call sends no query parameters. The reply is decoded into raw maps rather than
     * DictionaryTypeModel objects.
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    List<Map> getList();

    /**
     * The parameter has no annotation, so the model is sent as the JSON body of a POST to the base
     * path.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject create(DictionaryTypeModel dictionaryTypeModel);

    /**
     * The boolean is sent as a bare JSON true or false body, and the id goes in the path.
     */
    @RequestMapping(value = "/enable/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editEnable(@PathVariable("id") String id, @RequestBody boolean enable);

    /**
     * GET, PUT and DELETE share the /{id} path and are told apart only by HTTP method.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findByKey(@PathVariable("id") String id);

    @RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject updateDictionaryType(@PathVariable("id") String id, @RequestBody DictionaryTypeModel dictionaryTypeModel);

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKey(@PathVariable("id") String id);

    /**
     * The id goes in the path, and prevSort is sent as the raw request body string.
     */
    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sort(@PathVariable("id") String id, @RequestBody String prevSort);

    /**
     * Here the id is the request body itself, not part of the path.
     */
    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sortTopping(@RequestBody String id);

}
