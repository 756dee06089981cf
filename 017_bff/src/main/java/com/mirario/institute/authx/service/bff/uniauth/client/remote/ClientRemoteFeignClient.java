/*
 * Declarative HTTP client for the client-management API under
 * ${uniauth-server-sa-api.server.url}/_sa/v1. Spring Cloud OpenFeign builds the implementation
 * from these annotations, so each method becomes one request whose path is appended to that base.
 * Every method forwards the caller's Authorization header value unchanged and returns the response
 * body as a fastjson JSONObject. When a call fails, it falls back to ClientRemoteFallbackFactory,
 * which yields null. Further client settings come from UniauthServerSaApiFeignClientConfiguration.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientGroupIds;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientIdtokenAud;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Protocol;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Scopes;
import com.mirario.institute.authx.service.bff.uniauth.configuration.UniauthServerSaApiFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * For example, with base B taken from the property, get calls B/_sa/v1/client/{clientId}.
 */
@FeignClient(
        name = "uniauth-client-remote-feign-common",
        configuration = UniauthServerSaApiFeignClientConfiguration.class,
        url = "${uniauth-server-sa-api.server.url}/_sa/v1",
        fallbackFactory = ClientRemoteFallbackFactory.class
)
public interface ClientRemoteFeignClient {

    /**
     * POST /client; consumes sets the request Content-Type and produces sets the Accept header,
     * both to JSON, and the ClientRequest body is serialized as JSON.
     */
    @RequestMapping(
            path = "/client",
            method = RequestMethod.POST,
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject create(@RequestHeader(name = "Authorization") final String authorization,
                      @RequestBody final Client.ClientRequest clientRequest);


    /**
     * GET /client/{clientId}; only consumes is given here, so a JSON Content-Type is sent but this
     * mapping sets no Accept header.
     */
    @RequestMapping(
            path = "/client/{clientId}",
            method = RequestMethod.GET,
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject get(@RequestHeader(name = "Authorization") final String authorization,
                   @PathVariable("clientId") final String clientId);


    /**
     * DELETE /client/{clientId} with no body; the clientId argument is substituted into the path.
     */
    @RequestMapping(
            path = "/client/{clientId}",
            method = RequestMethod.DELETE,
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject delete(@RequestHeader(name = "Authorization") final String authorization,
                      @PathVariable("clientId") final String clientId);


    /**
     * PUT /client/{clientId}; the id goes in the path and the ClientRequest fields in the body, so
     * the id can appear both in the path and, if set, inside the body.
     */
    @RequestMapping(
            path = "/client/{clientId}",
            method = RequestMethod.PUT,
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject update(@RequestHeader(name = "Authorization") final String authorization,
                      @PathVariable("clientId") final String clientId,
                      @RequestBody final Client.ClientRequest clientRequest);


    /**
     * GET /clients with no filter or paging parameters; only the Authorization header identifies
     * the caller.
     */
    @RequestMapping(
            path = "/clients",
            method = RequestMethod.GET,
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject query(@RequestHeader(name = "Authorization") final String authorization);



    /**
     * POST /client/apis/apiKey/{clientId} with no body; the response JSON is returned to the
     * caller unchanged.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/client/apis/apiKey/{clientId}",
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject apiKey(@RequestHeader(name = "Authorization") final String authorization,
                      @PathVariable("clientId") final String clientId);



    /**
     * POST /client/apis/scopes/{clientId} with a ScopesRequest body, whose scopes list holds
     * identifier strings such as those from Scopes.Scope.getScope().
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/client/apis/scopes/{clientId}",
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject scopes(@RequestHeader(name = "Authorization") final String authorization,
                      @PathVariable("clientId") final String clientId,
                      @RequestBody final Scopes.ScopesRequest scopesRequest);


    /**
     * Protocol is serialized through its getters, so the body has protocol and enable fields. For
     * example, Protocol.CAS after disable() sends protocol cas with enable false.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/client/protocol/{clientId}",
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject protocol(@RequestHeader(name = "Authorization") final String authorization,
                        @PathVariable("clientId") final String clientId,
                        @RequestBody Protocol protocol);


    /**
     * POST /client/idtoken/aud/{clientId} with a ClientIdtokenAud body.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/client/idtoken/aud/{clientId}",
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject idtokenAud(@RequestHeader(name = "Authorization") final String authorization,
                        @PathVariable("clientId") final String clientId,
                        @RequestBody ClientIdtokenAud clientIdtokenAud);


    /**
     * POST /client/groupIds/{clientId} with a ClientGroupIds body.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/client/groupIds/{clientId}",
            produces = {
                    MediaType.APPLICATION_JSON_VALUE
            },
            consumes = {
                    MediaType.APPLICATION_JSON_VALUE
            }
    )
    JSONObject groupIds(@RequestHeader(name = "Authorization") final String authorization,
                        @PathVariable("clientId") final String clientId,
                        @RequestBody ClientGroupIds groupIds);

}
