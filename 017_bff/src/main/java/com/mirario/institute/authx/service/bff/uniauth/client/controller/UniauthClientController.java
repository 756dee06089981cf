/*
 * Exposes admin REST endpoints for managing clients: paged query, load, create, update, delete,
 * toggling a protocol, refreshing an API key, listing and setting scopes, setting group ids, and
 * three existence checks. Each handler checks its path or query input and delegates to the
 * injected UniauthClientService. When input is missing or the service reports failure, the handler
 * throws a RuntimeException carrying a dotted code string. Create and update run an identical
 * block of callback checks on the request body before calling the service. Every result is wrapped
 * in a response data object inside DefaultApiResponse, and the controller keeps no state besides
 * the service reference.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.Validator;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Scopes;
import com.mirario.institute.authx.service.bff.uniauth.client.service.UniauthClientService;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientCreateRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientGroupIdsSetRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientProtocolOpenOrCloseRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientQueryRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientScopesSetRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.request.ClientUpdateRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientApiKeyRefreshResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientAppGroupIdsSetResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientCreateResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientDeleteResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientExistResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientLoadResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientProtocolOpenOrCloseResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientQueryResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientScopesSetResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ClientUpdateResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.vo.response.ScopesListResponseData;
import com.mirario.institute.authx.service.bff.utils.RegexUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All routes sit under /api/v2/admin/uniauth/clients. Spring ranks literal paths above path
 * variables, so GET /existClientId, /existClientName and /existCallbackHost reach their own
 * handlers instead of being taken by GET /{clientId} as a client id.
 */
@Api(value="UniAuth 认证服务 - Client管理", tags= {"UniAuth 认证服务 - Client管理"})
@RestController
@RequestMapping(value = "/api/v2/admin/uniauth/clients")
public class UniauthClientController {

    // Field-injected service that does every lookup and change; the controller only validates
    // input and shapes responses around its return values.
    @Autowired
    private UniauthClientService uniauthClientService;

    // Paged search bound from query parameters into ClientQueryRequest, with filters sent as
    // mapBean[key]=value entries, for example mapBean[clientName]=demo.
    @ApiOperation(value="根据查询条件获取 uniauth Client 分页列表", notes="根据查询条件获取 uniauth Client 分页列表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

        @ApiImplicitParam(name = "mapBean[clientId]", value = "Client Id", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[clientName]", value = "Client 名称", dataType = "String", paramType = "query", defaultValue = ""),

        @ApiImplicitParam(name = "mapBean[callbackHost]", value = "回调域", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[casEnabled]", value = "是否开启CAS协议 [ false：否  true：是 ]", dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[idTokenEnabled]", value = "是否开启Id-Token协议 [ false：否  true：是 ]", dataType = "boolean", paramType = "query"),

        @ApiImplicitParam(name = "mapBean[keyword]", value = "代码/名称", dataType = "String", paramType = "query", defaultValue = ""),
    })
    @RequestMapping(method = RequestMethod.GET)
    public DefaultApiResponse<ClientQueryResponseData> query(
            ClientQueryRequest clientQueryRequest
    ) {
        // The same page values and filter map go to the service and are echoed back in the
        // response, so a caller can see which page and filters produced the result.
        int pageIndex = clientQueryRequest.getPageIndex();
        int pageSize = clientQueryRequest.getPageSize();
        Map<String, Object> mapBean = clientQueryRequest.getMapBean();

        // The service returns a Spring Data Page, which holds the rows together with paging
        // totals.
        Page<Client> page =
                uniauthClientService.query(
                        pageIndex,
                        pageSize,
                        mapBean
                );

        // of(...) records the request parameters, and build(page) combines them with the returned
        // page.
        ClientQueryResponseData data =
                ClientQueryResponseData
                        .of(pageIndex, pageSize, mapBean)
                        .build(page);

        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取指定uniauth_client.id详情
     * @param clientId
     * @return
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{clientId}")
    public DefaultApiResponse<ClientLoadResponseData> get(@PathVariable("clientId") String clientId) {

        // A null or empty id is rejected before any service call, with a code specific to this
        // endpoint.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.get.clientId.empty");
        }

        Client client = uniauthClientService.get(clientId);

        // The service signals an unknown id by returning null; that becomes an exception instead
        // of an empty success response.
        if (client == null) {
            throw new RuntimeException("client.get.client.not.exist");
        }

        ClientLoadResponseData data =
                ClientLoadResponseData.of(
                        client
                );

        return new DefaultApiResponse<>(data);
    }

    /**
     * 创建uniauth_client
     * @param clientCreateRequest
     * @return
     */
    @RequestMapping(
            method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiResponse<ClientCreateResponseData> create(@RequestBody ClientCreateRequest clientCreateRequest) {

        // clientId is read from the body and passed on without a check here, so whether it may be
        // blank is left to the service.
        String clientId = clientCreateRequest.getClientId();
        String clientName = clientCreateRequest.getClientName();
        String callbackHost = clientCreateRequest.getCallbackHost();
        String logoutCallback = clientCreateRequest.getLogoutCallback();
        Boolean casEnabled = clientCreateRequest.getCasEnabled();
        Boolean idTokenEnabled = clientCreateRequest.getIdTokenEnabled();
        List<String> idtokenAud = clientCreateRequest.getIdtokenAud();
        Boolean apiKeyEnabled = clientCreateRequest.getApiKeyEnabled();
        List<String> apiScopes = clientCreateRequest.getApiScopes();

        // Group ids go to the service in the same create call; later changes go through
        // setAppGroupIds.
        List<String> securityGroupIds = clientCreateRequest.getSecurityGroupIds();

        // 应用名称不能为空
        Assert.isTrue(Validator.isNotEmpty(clientName), "应用名称不能为空");

        // The callback host is optional. When present, it must fully match RegexUtil.hostport and
        // must not be a loopback form such as localhost, localhost:8080 or 127.0.0.1. hutool's
        // Assert.isTrue throws IllegalArgumentException with the given message, so the first
        // failing check stops the request.
        if (Validator.isNotEmpty(callbackHost)) {
            // 回调域必须为'host[:port]'格式
            Assert.isTrue(Validator.isMatchRegex(RegexUtil.hostport, callbackHost), "回调域不合法，必须为'host[:port]'");
            // 回调域不能为localhost
            Assert.isTrue(!Validator.isMatchRegex("((localhost|127.0.0.1)(:([0-9]+)){0,1})", callbackHost), "回调域不能是localhost");
        }
        // An empty logout callback skips URL validation; a non-empty one must pass hutool's URL
        // check before the host-matching step below.
        if (Validator.isNotEmpty(logoutCallback)) {
            // logoutCallback 是合法Url
            Assert.isTrue(Validator.isUrl(logoutCallback), "登录注销回调地址不是合法Url");
        }
        if (Validator.isNotEmpty(logoutCallback)) {
            if (Validator.isNotEmpty(callbackHost)) {
                // logoutCallback 回调地址与回调域匹配
                Assert.isTrue(Validator.isMatchRegex(".*("+callbackHost+").*", logoutCallback), "登录注销回调地址与回调域不匹配");
            }else{
                // A logout callback without a callback host can never pass, so a client must have
                // a host before it can have a logout callback.
                Assert.isTrue(false, "登录注销回调地址与回调域不匹配");
            }
        }

        // All fields, including null Booleans and lists, are forwarded unchanged; the controller
        // applies no defaults.
        Client client =
                uniauthClientService.createClient(
                        clientId,
                        clientName,
                        callbackHost,
                        logoutCallback,
                        casEnabled,
                        idTokenEnabled,
                        idtokenAud,
                        apiKeyEnabled,
                        apiScopes,
                        securityGroupIds
                );
        // A null from the service is the only failure signal here and becomes client.create.error.
        if (client == null) {
            throw new RuntimeException("client.create.error");
        }

        ClientCreateResponseData data =
                ClientCreateResponseData.of(
                        client
                );

        return new DefaultApiResponse<>(data);
    }

    /**
     * 修改指定uniauth_client
     * @param clientId
     * @param clientUpdateRequest
     * @return
     */
    @RequestMapping(
            method = RequestMethod.PUT,
            path = "/{clientId}",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiResponse<ClientUpdateResponseData> update(
            @PathVariable("clientId") String clientId,
            @RequestBody ClientUpdateRequest clientUpdateRequest
    ) {

        // The id comes from the path, not the body; the body fields otherwise mirror those of
        // creation.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.update.clientId.empty");
        }

        String clientName = clientUpdateRequest.getClientName();
        String callbackHost = clientUpdateRequest.getCallbackHost();
        String logoutCallback = clientUpdateRequest.getLogoutCallback();
        Boolean casEnabled = clientUpdateRequest.getCasEnabled();
        Boolean idTokenEnabled = clientUpdateRequest.getIdTokenEnabled();
        List<String> idtokenAud = clientUpdateRequest.getIdtokenAud();
        Boolean apiKeyEnabled = clientUpdateRequest.getApiKeyEnabled();
        List<String> apiScopes = clientUpdateRequest.getApiScopes();

        List<String> securityGroupIds = clientUpdateRequest.getSecurityGroupIds();

        // 应用名称不能为空
        Assert.isTrue(Validator.isNotEmpty(clientName), "应用名称不能为空");

        // These host checks repeat those in create; a rule changed in only one place would let
        // update accept values that create rejects, or the reverse.
        if (Validator.isNotEmpty(callbackHost)) {
            // 回调域必须为'host[:port]'格式
            Assert.isTrue(Validator.isMatchRegex(RegexUtil.hostport, callbackHost), "回调域不合法，必须为'host[:port]'");
            // 回调域不能为localhost
            Assert.isTrue(!Validator.isMatchRegex("((localhost|127.0.0.1)(:([0-9]+)){0,1})", callbackHost), "回调域不能是localhost");
        }
        if (Validator.isNotEmpty(logoutCallback)) {
            // logoutCallback 是合法Url
            Assert.isTrue(Validator.isUrl(logoutCallback), "登录注销回调地址不是合法Url");
        }
        if (Validator.isNotEmpty(logoutCallback)) {
            if (Validator.isNotEmpty(callbackHost)) {
                // logoutCallback 回调地址与回调域匹配
                Assert.isTrue(Validator.isMatchRegex(".*("+callbackHost+").*", logoutCallback), "登录注销回调地址与回调域不匹配");
            }else{
                Assert.isTrue(false, "登录注销回调地址与回调域不匹配");
            }
        }

        // Update sends the full field set, so a field omitted from the body reaches the service as
        // null; how null is treated is decided there.
        Client client =
                uniauthClientService.updateClient(
                        clientId,
                        clientName,
                        callbackHost,
                        logoutCallback,
                        casEnabled,
                        idTokenEnabled,
                        idtokenAud,
                        apiKeyEnabled,
                        apiScopes,
                        securityGroupIds
                );

        // null means the update was not applied and is reported as client.update.error.
        if (client == null) {
            throw new RuntimeException("client.update.error");
        }

        ClientUpdateResponseData data =
                ClientUpdateResponseData.of(
                        client
                );

        return new DefaultApiResponse<>(data);
    }

    /**
     * 删除指定uniauth_client
     * @param clientId
     * @return
     */
    @RequestMapping(method = RequestMethod.DELETE, path = "/{clientId}")
    public DefaultApiResponse<ClientDeleteResponseData> delete(
            @PathVariable("clientId") String clientId
    ) {
        // The id check runs before the service is called, so an empty id never reaches delete.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.delete.clientId.empty");
        }

        // The service reports the outcome as a boolean; false becomes client.delete.error.
        boolean result = uniauthClientService.delete(clientId);
        if (!result) {
            throw new RuntimeException("client.delete.error");
        }

        // The response carries only a success code string, not the deleted client.
        ClientDeleteResponseData data = new ClientDeleteResponseData();
        data.setMessage("client.delete.success");
        return new DefaultApiResponse<>(data);
    }

    /**
     * 开启或关闭指定Client认证协议
     * @param clientId
     * @param clientProtocolOpenOrCloseRequest
     * @return
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/protocol/{clientId}",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiResponse<ClientProtocolOpenOrCloseResponseData> openOrCloseProtocol(
            @PathVariable("clientId") String clientId,
            @RequestBody ClientProtocolOpenOrCloseRequest clientProtocolOpenOrCloseRequest
    ) {
        // The path id is checked before the body is read.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.openOrCloseProtocol.clientId.empty");
        }

        // The protocol name is passed through as a string; this method does not check it against
        // any list, so the service decides how unknown values are handled.
        String protocol = clientProtocolOpenOrCloseRequest.getProtocol();
        // enable both drives the service call and chooses the error and success codes below.
        boolean enable = clientProtocolOpenOrCloseRequest.isEnable();

        boolean result =
                uniauthClientService.openOrCloseProtocol(
                        clientId,
                        protocol,
                        enable
                );
        // The error code follows the direction: enable true with a false result gives
        // client.protocol.open.error, and enable false gives client.protocol.close.error.
        if (!result) {
            throw new RuntimeException(enable ? "client.protocol.open.error" : "client.protocol.close.error");
        }

        ClientProtocolOpenOrCloseResponseData data = new ClientProtocolOpenOrCloseResponseData();
        // The success code mirrors the same choice made for the error code.
        if (enable) {
            data.setMessage("client.protocol.open.success");
        } else {
            data.setMessage("client.protocol.close.success");
        }
        return new DefaultApiResponse<>(data);
    }

    /**
     * 刷新指定Client的apikey
     * @param clientId
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, path = "/apis/apiKey/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public DefaultApiResponse<ClientApiKeyRefreshResponseData> refreshApiKey(@PathVariable("clientId") String clientId) {
        // An empty id is rejected before a key refresh is attempted.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.apis.apiKey.refresh.clientId.empty");
        }

        // The service returns the new key string, or null on failure; the key is handed back to
        // the caller in the response body.
        String apiKey = uniauthClientService.refreshApiKey(clientId);
        if (apiKey == null) {
            throw new RuntimeException("client.apis.apiKey.refresh.error");
        }

        // The response carries both the new key and a success code.
        ClientApiKeyRefreshResponseData data = new ClientApiKeyRefreshResponseData();
        data.setApiKey(apiKey);
        data.setMessage("client.apis.apiKey.refresh.success");
        return new DefaultApiResponse<>(data);
    }

    /**
     * 列出所有可以设置的Scope
     * @return
     */
    @RequestMapping(method = RequestMethod.GET, path = "/apis/scopesList", produces = MediaType.APPLICATION_JSON_VALUE)
    public DefaultApiResponse<ScopesListResponseData> scopesList() {

        // LinkedHashMap keeps the order of SCOPES_CAN_BE_REQUEST in the output, mapping each scope
        // code to its display name. If two entries share a scope code, the later name replaces the
        // earlier one while the key keeps its first position.
        Map<String, String> scopesList = new LinkedHashMap<>();
        // The list is read directly from Scopes, with no client id or service call, so the result
        // is the same for every client.
        List<Scopes.Scope> scopes = Scopes.SCOPES_CAN_BE_REQUEST;
        for (Scopes.Scope scope : scopes) {
            scopesList.put(scope.getScope(), scope.getName());
        }

        ScopesListResponseData data = new ScopesListResponseData();
        data.setScopesList(scopesList);

        return new DefaultApiResponse<>(data);
    }
    /**
     * 设置Client可用的Scopes
     * @return
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/apis/scopes/{clientId}",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiResponse<ClientScopesSetResponseData> setScopes(
            @PathVariable("clientId") String clientId,
            @RequestBody ClientScopesSetRequest clientScopesSetRequest
    ) {
        // An empty id is rejected before the body's scopes are used.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.apis.scopes.set.clientId.empty");
        }

        // apiScopes is forwarded as given; the controller does not check it against the list that
        // scopesList returns.
        List<String> apiScopes = clientScopesSetRequest.getApiScopes();

        // Unlike setAppGroupIds, there is no existence check first, so an unknown client surfaces
        // only through a false result.
        boolean result = uniauthClientService.setApiScopes(clientId, apiScopes);
        // A false result becomes client.apis.scopes.set.error.
        if (!result) {
            throw new RuntimeException("client.apis.scopes.set.error");
        }

        ClientScopesSetResponseData data = new ClientScopesSetResponseData();
        data.setMessage("client.apis.scopes.set.success");

        return new DefaultApiResponse<>(data);
    }

    /**
     * 设置应用GroupIds
     * @param clientId
     * @return
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/groupIds/{clientId}",
            produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiResponse<ClientAppGroupIdsSetResponseData> setAppGroupIds(
            @PathVariable("clientId") String clientId,
            @RequestBody ClientGroupIdsSetRequest clientGroupIdsSetRequest
    ) {
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.application.securityGroupIds.set.clientId.empty");
        }

        // Existence is checked first, so an unknown client yields its own not-exist code instead
        // of the generic set error.
        Client client = uniauthClientService.get(clientId);
        if (client == null) {
            throw new RuntimeException("client.application.securityGroupIds.set.client.not.exist");
        }

        // The group id list is passed as given, with no null or duplicate handling here.
        List<String> securityGroupIds = clientGroupIdsSetRequest.getSecurityGroupIds();

        // A false result from the service becomes client.application.securityGroupIds.set.error.
        boolean result = uniauthClientService.setGroupIds(clientId, securityGroupIds);
        if (!result) {
            throw new RuntimeException("client.application.securityGroupIds.set.error");
        }

        ClientAppGroupIdsSetResponseData data = new ClientAppGroupIdsSetResponseData();
        data.setMessage("client.application.securityGroupIds.set.success");

        return new DefaultApiResponse<>(data);
    }

    // Reports whether a client id is already taken; the answer is a boolean wrapped in
    // ClientExistResponseData, and a taken id is not an error.
    @ApiOperation(value="判断是否存在 uniauth ClientId", notes="判断是否存在 uniauth ClientId")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "clientId", value = "Client Id", dataType = "String", paramType = "query", defaultValue = ""),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/existClientId")
    public DefaultApiResponse<ClientExistResponseData> existClientId(
            @RequestParam(name = "clientId", required = true) String clientId
    ) {
        // required = true already makes Spring reject a missing parameter, so this catches the
        // empty-string case, e.g. ?clientId=.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.get.clientId.empty");
        }

        // The service answer is passed back as is, true when the id exists.
        boolean exist = uniauthClientService.existClient(clientId);

        ClientExistResponseData data =
                ClientExistResponseData.of(
                        exist
                );

        return new DefaultApiResponse<>(data);
    }

    // Reports whether a client name exists, with clientId passed alongside to the service.
    @ApiOperation(value="判断是否存在 uniauth ClientName", notes="判断是否存在 uniauth ClientName")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "clientId", value = "Client Id", dataType = "String", paramType = "query", defaultValue = "", required = false),
        @ApiImplicitParam(name = "clientName", value = "Client 名称", dataType = "String", paramType = "query", defaultValue = ""),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/existClientName")
    public DefaultApiResponse<ClientExistResponseData> existClientName(
        @RequestParam(name = "clientId", required = false) String clientId,
        @RequestParam(name = "clientName", required = true) String clientName
    ) {
        // Although clientId is marked optional for binding, this check throws when it is absent or
        // empty, so callers must always send it.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.get.clientId.empty");
        }

        // Both values go to the service together; how clientId affects the name check is decided
        // there.
        boolean exist = uniauthClientService.existClientName(clientId, clientName);

        ClientExistResponseData data =
                ClientExistResponseData.of(
                        exist
                );

        return new DefaultApiResponse<>(data);
    }

    // Reports whether a callback host exists, with clientId passed alongside to the service.
    @ApiOperation(value="判断是否存在 uniauth callbackHost", notes="判断是否存在 uniauth callbackHost")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "clientId", value = "Client Id", dataType = "String", paramType = "query", defaultValue = "", required = false),
        @ApiImplicitParam(name = "callbackHost", value = "CallbackHost", dataType = "String", paramType = "query", defaultValue = ""),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/existCallbackHost")
    public DefaultApiResponse<ClientExistResponseData> existCallbackHost(
        @RequestParam(name = "clientId", required = false) String clientId,
        @RequestParam(name = "callbackHost", required = true) String callbackHost
    ) {
        // As in existClientName, an absent or empty clientId is rejected here despite the optional
        // binding.
        if (clientId == null || clientId.isEmpty()) {
            throw new RuntimeException("client.get.clientId.empty");
        }

        // callbackHost is not run through the host:port and localhost checks used by create and
        // update, so any string is looked up as sent.
        boolean exist = uniauthClientService.existCallbackHost(clientId, callbackHost);

        ClientExistResponseData data =
                ClientExistResponseData.of(
                        exist
                );

        return new DefaultApiResponse<>(data);
    }

}
