/*
 * Declares a Feign client with a single call that asks user-data-service to export an API
 * description as Markdown. The base URL is the user-data-service.server.url property plus a fixed
 * path, and UserDataSaApiFeignClientConfiguration supplies the client settings.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.exportMarkDownSwaggerAPI;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The export of an API description (swagger) as Markdown by user-data-service.
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "export-markdown-swagger-api-remote-feign-common", url = "${user-data-service.server.url}/api/v1/base/exportMarkDownSwaggerAPI")
public interface ExportMarkDownSwaggerAPIRemoteFeignClient {

    /**
     * Issues a GET to the base URL plus /export, with apidocsUrl and fileName as query parameters.
     * The reply is read into a fastjson JSONObject, so the caller must pick the result out by key.
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject export(@RequestParam("apidocsUrl") String apidocsUrl, @RequestParam("fileName") String fileName);
}
