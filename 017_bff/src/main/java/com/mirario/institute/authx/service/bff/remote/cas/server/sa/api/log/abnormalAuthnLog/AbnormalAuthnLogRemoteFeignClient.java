/*
 * Declares a Spring Cloud OpenFeign client for the abnormal-authentication-log endpoints under
 * /v1/admin/abnormalAuthnLogs, on the server whose base URL comes from the
 * cas-server-sa-api.server.url property. Each method maps to one GET path and sends either a
 * request object as a JSON body or a beginDate/endDate pair as query parameters. The response body
 * comes back as a fastjson JSONObject. When a call fails, the fallback factory supplies a
 * substitute implementation in its place.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.abnormalAuthnLog;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.abnormalAuthnLog.fallback.AbnormalAuthnLogRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The URL placeholder is resolved from configuration when the client is created, so the property
 * has to be present. CasServerSaApiFeignClientConfiguration supplies this client's Feign settings.
 */
@FeignClient(name = "abnormal-authn-log-remote-feign-common",
        url = "${cas-server-sa-api.server.url}/v1/admin/abnormalAuthnLogs",
        configuration = CasServerSaApiFeignClientConfiguration.class,
        fallbackFactory = AbnormalAuthnLogRemoteFallbackFactory.class
)
public interface AbnormalAuthnLogRemoteFeignClient {
    /**
     * The query object is serialized into the body of a GET request. Because both consumes and
     * produces are JSON, the call carries JSON content-type and accept headers.
     */
    @GetMapping(value = "/findTimePageByQuery"
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findTimePageByQuery(@RequestBody AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest);

    @GetMapping(value = "/findTimePageByQueryGraphType"
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findTimePageByQueryGraphType(@RequestBody AbnormalAuthnLogGraphTypeQueryRequest abnormalAuthnLogGraphTypeQueryRequest);

    /**
     * Both dates go out as query parameters, e.g. countAbnormalAuthnLog(b, e) requests
     * /countAbnormalAuthnLog?beginDate=b&endDate=e. There is no body, so no consumes is declared.
     */
    @RequestMapping(value = "/countAbnormalAuthnLog",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAbnormalAuthnLog(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);

    @RequestMapping(value = "/statAbnormalAuthnLogByAbnormalType",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAbnormalAuthnLogByAbnormalType(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);

    @RequestMapping(value = "/queryAbnormalAuthnLogPerAccount"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject queryAbnormalAuthnLogPerAccount(AbnormalAuthnLogQueryRequest request);

    @RequestMapping(value = "/queryAbnormalAuthnLog"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject queryAbnormalAuthnLog(AbnormalAuthnLogQueryRequest request);
}
