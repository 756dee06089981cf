/*
 * Declares an HTTP client for the authorization service's grant monitoring endpoints, which Spring
 * Cloud OpenFeign turns into a proxy bean at startup. Each method becomes a GET to the base URL
 * plus its subpath. Simple arguments are sent as named query parameters, and a PageApiRequest is
 * flattened into query parameters field by field. Responses are decoded either into JSONObject or
 * into a raw list of lists, so callers read values by key or by index rather than through typed
 * objects. When a call fails, Feign can route it to GrantMonitorRemoteFallbackFactory, whose
 * client returns null from every method.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantmonitor;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantmonitor.fallback.GrantMonitorRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the user-authorization-service.server.url property, so every path below
 * is relative to that host plus /v1/admin/grantMonitors. UserAuthzSaApiFeignClientConfiguration
 * supplies this client's own settings.
 */
@FeignClient(name = "grant-monitor-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/grantMonitors",
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        fallbackFactory = GrantMonitorRemoteFallbackFactory.class)
public interface GrantMonitorRemoteFeignClient {

    /**
     * startTime and endTime are sent exactly as given, and nothing here checks their format, so
     * they must already be in the form the server parses. For Feign, produces becomes the Accept
     * header and consumes becomes the Content-Type header, even on a GET with no body.
     */
    @RequestMapping(value = "/monitorStatisticalGrantChange",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantChange(@RequestParam("startTime") String startTime,
                                             @RequestParam("endTime") String endTime);

    /**
     * The request object's paging fields and filters go out as query parameters.
     */
    @RequestMapping(value = "/monitorStatisticalGrantChangeDetails",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantChangeDetails(@SpringQueryMap PageApiRequest request);

    /**
     * The two IDs go out as the businessDomainId and systemId query parameters. The result is a
     * raw list of lists, so what each inner list holds is set by the server's row layout, not by
     * this signature.
     */
    @RequestMapping(value = "/monitorStatisticalGrantRoleCount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantRoleCount(@RequestParam("businessDomainId")String businessDomainId,
                                                @RequestParam("systemId")String systemId);

    /**
     * Takes no arguments and sends no query string, so the server applies no caller-supplied
     * filter.
     */
    @RequestMapping(value = "/monitorStatisticalGrantRoleCountAll",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantRoleCountAll();

    /**
     * The three ...Part... calls narrow step by step. This one sends nothing, the next sends a
     * businessDomainId, and the last sends both businessDomainId and systemId.
     */
    @RequestMapping(value = "/monitorStatisticalGrantAccountRoleCountPartBusinessDomain",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain();

    /**
     * Only businessDomainId is sent; there is no systemId to narrow the query.
     */
    @RequestMapping(value = "/monitorStatisticalGrantAccountRoleCountPartSystem",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantAccountRoleCountPartSystem(@RequestParam("businessDomainId")String businessDomainId);

    /**
     * Takes the same two parameters as monitorStatisticalGrantRoleCount but calls a different
     * path, so the two methods cannot be swapped for one another.
     */
    @RequestMapping(value = "/monitorStatisticalGrantAccountRoleCountPartRole",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    List<List> monitorStatisticalGrantAccountRoleCountPartRole(@RequestParam("businessDomainId")String businessDomainId,
                                                               @RequestParam("systemId")String systemId);

    /**
     * The four subpaths below share this prefix and the same request object, so a change to how
     * that object is sent affects all five calls.
     */
    @RequestMapping(value = "/monitorStatisticalGrantCounts",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantCounts(@SpringQueryMap PageApiRequest request);

    /**
     * Each of the four subpath calls returns its own JSONObject, decoded the same way as the
     * parent call's. Callers read fields by key and must also handle a null from the fallback.
     */
    @RequestMapping(value = "/monitorStatisticalGrantCounts/accountCount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantCountsAccountCount(@SpringQueryMap PageApiRequest request);

    /**
     * Same request object and decoding as accountCount; only the subpath differs.
     */
    @RequestMapping(value = "/monitorStatisticalGrantCounts/grantedAccountCount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantCountsGrantedAccountCount(@SpringQueryMap PageApiRequest request);

    /**
     * Same request object and decoding as the other count subpaths; only the path selects which
     * count the server returns.
     */
    @RequestMapping(value = "/monitorStatisticalGrantCounts/roleCount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantCountsRoleCount(@SpringQueryMap PageApiRequest request);

    /**
     * Same pattern as roleCount, on the grantedRoleCount subpath.
     */
    @RequestMapping(value = "/monitorStatisticalGrantCounts/grantedRoleCount",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject monitorStatisticalGrantCountsGrantedRoleCount(@SpringQueryMap PageApiRequest request);

}
