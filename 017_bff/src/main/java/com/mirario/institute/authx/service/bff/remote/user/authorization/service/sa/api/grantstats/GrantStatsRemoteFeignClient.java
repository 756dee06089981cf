/*
 * Declares the Feign client for the authorization service's grant statistics endpoints under
 * /v1/admin/grantStats. Summary calls take no arguments, and paged detail and graph queries send a
 * PageApiRequest as query parameters. Each detail list has a matching POST at the same path plus
 * /asyncExport, which sends its own export request type as a JSON body. One call uploads a file as
 * multipart form data. Every response is decoded into JSONObject, and on failure
 * GrantStatsRemoteFallbackFactory can supply a client that returns null.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantstats;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantstats.fallback.GrantStatsRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsExportRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Uses the same base URL property and configuration class as the grant monitor client, but with
 * its own name and path, so the two clients are built separately.
 */
@FeignClient(name = "grant-stats-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/grantStats",
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        fallbackFactory = GrantStatsRemoteFallbackFactory.class)
public interface GrantStatsRemoteFeignClient {

    /**
     * The three summary calls send neither query parameters nor a body, so the server alone
     * decides their scope.
     */
    @GetMapping(value = "/role",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject role();
    
    @GetMapping(value = "/account",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject account();
    
    @GetMapping(value = "/manGrantedAccount",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject manGrantedAccount();
    
    /**
     * The paging request is sent as query parameters, the same as in the grant monitor client.
     */
    @GetMapping(value = "/unGrantedRoleDetails",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject unGrantedRoleDetails(@SpringQueryMap PageApiRequest request);

    /**
     * A POST with a JSON body built from the export request, not from the query map used by the
     * matching GET. Filters added to PageApiRequest therefore do not reach the export.
     */
    @PostMapping(value = "/unGrantedRoleDetails/asyncExport",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject unGrantedRoleDetailsAsyncExport(@RequestBody final GrantStatsUnGrantedRoleDetailsExportRequest request);
    
    /**
     * Pairs with the export call below it in the same way as the role details pair above.
     */
    @GetMapping(value = "/unGrantedAccountDetails",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject unGrantedAccountDetails(@SpringQueryMap PageApiRequest request);

    @PostMapping(value = "/unGrantedAccountDetails/asyncExport",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject unGrantedAccountDetailsAsyncExport(@RequestBody final GrantStatsUnGrantedAccountDetailsExportRequest request);
    
    /**
     * The three findPageByQueryGraphTime calls, under role, grantedAccount and grantOperate, take
     * the same PageApiRequest; only the path prefix picks which data set is queried.
     */
    @GetMapping(value = "/role/findPageByQueryGraphTime",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject roleFindPageByQueryGraphTime(@SpringQueryMap PageApiRequest request);
    
    @GetMapping(value = "/grantedAccountRoleExpiryDetails",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantedAccountRoleExpiryDetails(@SpringQueryMap PageApiRequest request);

    /**
     * The body type here is GrantStatsGrantedAccountRoleExpiryDetailsExportRequest, separate from
     * the query object of the GET above.
     */
    @PostMapping(value = "/grantedAccountRoleExpiryDetails/asyncExport",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantedAccountRoleExpiryDetailsAsyncExport(@RequestBody final GrantStatsGrantedAccountRoleExpiryDetailsExportRequest request);

    @GetMapping(value = "/grantedAccount/findPageByQueryGraphTime",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantedAccountFindPageByQueryGraphTime(@SpringQueryMap PageApiRequest request);
    
    @GetMapping(value = "/grantOperate/findPageByQueryGraphTime",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantOperateFindPageByQueryGraphTime(@SpringQueryMap PageApiRequest request);

    @GetMapping(value = "/grantOperateDetails",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantOperateDetails(@SpringQueryMap PageApiRequest request);

    /**
     * Each of the four export calls takes its own request type, so a filter added to one export
     * does not carry over to the others.
     */
    @PostMapping(value = "/grantOperateDetails/asyncExport",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject grantOperateDetailsAsyncExport(@RequestBody final GrantStatsGrantOperateDetailsExportRequest request);
    
    /**
     * Unlike every other call here, consumes is multipart/form-data, so that becomes the
     * Content-Type. The upload goes in a part named file, and renaming the part changes the form
     * field the server receives.
     */
    @PostMapping(value = "/report",
            consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject report(@RequestPart(value = "file") final MultipartFile file);
}
