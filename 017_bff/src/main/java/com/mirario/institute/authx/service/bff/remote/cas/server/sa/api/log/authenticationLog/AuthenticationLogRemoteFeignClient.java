/*
 * Declares the Spring Cloud OpenFeign client for the authentication-log endpoints under
 * /v1/admin/authenticationLogs, on the server configured by cas-server-sa-api.server.url. Calls
 * take three shapes: query objects sent as the JSON body of a GET request, beginDate/endDate pairs
 * sent as query parameters for counts and statistics, and a single id placed in the path. Every
 * response comes back as a fastjson JSONObject, and failures are routed to
 * AuthenticationLogRemoteFallbackFactory. The six methods marked @Deprecated are still mapped and
 * callable; the annotation only makes the compiler warn at their call sites.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.authenticationLog;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.authenticationLog.fallback.AuthenticationLogRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountNumberQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogLoginMethodGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogNumberGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogTimeGraphTimeQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This client's name differs from the abnormal-log client's, so each gets its own Feign context
 * while both use CasServerSaApiFeignClientConfiguration.
 */
@FeignClient(name = "authentication-log-remote-feign-common",
        url = "${cas-server-sa-api.server.url}/v1/admin/authenticationLogs",
        configuration = CasServerSaApiFeignClientConfiguration.class,
        fallbackFactory = AuthenticationLogRemoteFallbackFactory.class
)
public interface AuthenticationLogRemoteFeignClient {
    /**
     * The request object becomes the JSON body of this GET request.
     */
    @Deprecated
    @RequestMapping(value = "/findNumberPageByQuery"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findNumberPageByQuery(@RequestBody AuthenticationLogAccountNumberQueryRequest request);

    @Deprecated
    @RequestMapping(value = "/findNumberPageByQueryGraphTime"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findNumberPageByQueryGraphTime(@RequestBody AuthenticationLogNumberGraphTimeQueryRequest request);

    @Deprecated
    @RequestMapping(value = "/findTimePageByQuery"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findTimePageByQuery(AuthenticationLogAccountTimeQueryRequest request);

    @Deprecated
    @RequestMapping(value = "/findTimePageByQueryGraphTime"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findTimePageByQueryGraphTime(AuthenticationLogTimeGraphTimeQueryRequest request);

    @Deprecated
    @RequestMapping(value = "/findLoginMethodPageByQuery"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findLoginMethodPageByQuery(AuthenticationLogAccountLoginMethodQueryRequest request);

    @Deprecated
    @RequestMapping(value = "/findLoginMethodPageByQueryGraphTime"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject findLoginMethodPageByQueryGraphTime(AuthenticationLogLoginMethodGraphTimeQueryRequest request);
    
    /**
     * The date pair is passed through unchanged as query parameters, e.g. beginDate=b and
     * endDate=e yield /countAuthenticationLogPerAccount?beginDate=b&endDate=e. The client does no
     * parsing or ordering check, so rules on format and range are left to the server.
     */
    @RequestMapping(value = "/countAuthenticationLogPerAccount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAuthenticationLogPerAccount(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/countAuthenticationLog",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAuthenticationLog(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    /**
     * All count and stat methods in this client share the (beginDate, endDate) signature and
     * differ only in path. The compiler therefore cannot catch a call to the wrong one.
     */
    @RequestMapping(value = "/statAuthenticationLogPerAccount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogPerAccount(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/statAuthenticationLogByDate",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogByDate(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/statAuthenticationLogPerAccountByIdentity",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogPerAccountByIdentity(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/statAuthenticationLogByIdentity",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogByIdentity(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    /**
     * Both query methods take the same AuthenticationLogQueryRequest, sent as the JSON body, and
     * differ only in the path they call.
     */
    @RequestMapping(value = "/queryAuthenticationLogPerAccount"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject queryAuthenticationLogPerAccount(AuthenticationLogQueryRequest request);
    
    @RequestMapping(value = "/queryAuthenticationLog"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject queryAuthenticationLog(AuthenticationLogQueryRequest request);
    
    /**
     * The PC and mobile counts are separate endpoints with identical parameters, so a caller that
     * needs both makes two remote calls.
     */
    @RequestMapping(value = "/countAuthenticationLogOfPC",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAuthenticationLogOfPC(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/countAuthenticationLogOfMobile",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAuthenticationLogOfMobile(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/statAuthenticationLogByAuthnType",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogByAuthnType(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    /**
     * getByQuery sends AuthenticationLogQueryRequest as a JSON body too. One query object can
     * therefore drive queryAuthenticationLog, queryAuthenticationLogPerAccount and this call.
     */
    @RequestMapping(value = "/getByQuery"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject getByQuery(AuthenticationLogQueryRequest request);
    
    /**
     * The id is expanded into the path template, e.g. get("42") requests
     * /v1/admin/authenticationLogs/42. Literal paths such as /getByQuery are separate mappings on
     * this client; the {id} template applies only to this method.
     */
    @RequestMapping(value = "/{id}"
            , method = RequestMethod.GET
            , consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject get(@PathVariable("id") String id);

    /**
     * Takes the same date pair as countAuthenticationLogOfPC but calls a separate path.
     */
    @RequestMapping(value = "/countAuthenticationLogOfOnlinePC",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject countAuthenticationLogOfOnlinePC(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
        
    /**
     * This method and the next one take the same parameters as statAuthenticationLogPerAccount and
     * statAuthenticationLogPerAccountByIdentity and differ only in endpoint. When a call fails,
     * they, like every method here, yield whatever the fallback factory returns.
     */
    @RequestMapping(value = "/statAuthenticationLogPerAccountOnline",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogPerAccountOnline(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
    
    @RequestMapping(value = "/statAuthenticationLogPerAccountOnlineByIdentity",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject statAuthenticationLogPerAccountOnlineByIdentity(@RequestParam(name = "beginDate") String beginDate, @RequestParam(name = "endDate") String endDate);
}
