/*
 * Declares a Feign client for organization operations on user-data-service, rooted at the
 * user-data-service.server.url property plus a fixed organization path. It covers paged and
 * unpaged queries, create and update, enable and state changes, lookup, deletion of one, many or
 * sub-organizations, sorting, Excel import and a call to the model path. Most calls return the
 * reply as a fastjson JSONObject; getOrganizationList returns raw maps and model returns nothing.
 * UserDataSaApiFeignClientConfiguration supplies the client settings.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.organization;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.OrganizationModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The organizations of user-data-service.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "organization-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/organization")
public interface OrganizationRemoteFeignClient {

    /**
     * The querys map expands into one query parameter per entry, beside pageIndex and pageSize;
     * the name "querys" itself is not sent.
     */
    @RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getOrganizationPage(@RequestParam("querys") Map<String, Object> querys, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * Expands querys the same way but returns the reply as a bare list of maps rather than a
     * JSONObject wrapper, so callers read each row's fields by key.
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    List<Map> getOrganizationList(@RequestParam("querys") Map<String, Object> querys);

    /**
     * POSTs to the base path itself. The single unannotated parameter becomes the JSON request
     * body, as Feign sends such an argument as the body.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject create(OrganizationModel organizationModel);

    /**
     * The flag is sent as a bare JSON true or false in the body, with the target id in the path.
     */
    @RequestMapping(value = "/enable/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editEnable(@PathVariable("id") String id, @RequestBody boolean enable);

    /**
     * The state is sent as a bare number in the body; a null Integer leaves it to the encoder
     * what, if anything, is sent.
     */
    @RequestMapping(value = "/state/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject editState(@PathVariable("id") String id, @RequestBody Integer state);

    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findByKey(@PathVariable("id") String id);

    /**
     * The /{id} path also serves findByKey and deleteByKey; only the HTTP method selects update
     * here.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject updateOrganization(@PathVariable("id") String id, @RequestBody OrganizationModel organizationModel);

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKey(@PathVariable("id") String id);

    @RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteByKeys(@RequestBody String[] ids);

    /**
     * This path segment is separate from deleteByKey, so the two calls reach different remote
     * handlers for the same id.
     */
    @RequestMapping(value = "/deleteSubs/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject deleteSubs(@PathVariable("id") String id);

    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sort(@PathVariable("id") String id, @RequestBody String prevSort);

    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject sortTopping(@RequestBody String id);

    /**
     * Declares no produces or consumes type and returns void, so any response body is discarded.
     * dictionaryTypeId is its only query parameter.
     */
    @RequestMapping(value = "/model", method = RequestMethod.GET)
    void model(@RequestParam("dictionaryTypeId") String dictionaryTypeId);

    /**
     * The only call here that posts multipart form data instead of JSON: the file goes as the part
     * named file.
     */
    @RequestMapping(value = "/importExcel", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    JSONObject importExcel(@RequestPart("file") MultipartFile file);

    /**
     * The Java parameter is named organizationId, but it fills the {id} path segment, because the
     * PathVariable name binds it rather than the parameter name.
     */
    @RequestMapping(value = "/allSubIdList/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getAllSubIdListByparentId(@PathVariable("id") String organizationId);
}
