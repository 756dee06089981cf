/*
 * Unpacks a UniauthClientInitRequest into separate values and hands them to
 * UniauthClientService.createClient, returning whatever client that service builds.
 */
package com.mirario.institute.authx.service.bff.initialization.service;

import com.mirario.institute.authx.service.bff.initialization.vo.request.UniauthClientInitRequest;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;
import com.mirario.institute.authx.service.bff.uniauth.client.service.UniauthClientService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UniauthInitializationService {

    @Autowired
    private UniauthClientService uniauthClientService;

    public Client initClient(UniauthClientInitRequest uniauthClientInitRequest) {
        String clientId = uniauthClientInitRequest.getClientId();
        String clientName = uniauthClientInitRequest.getClientName();
        String callbackHost = uniauthClientInitRequest.getCallbackHost();
        String logoutCallback = uniauthClientInitRequest.getLogoutCallback();
        Boolean casEnabled = uniauthClientInitRequest.getCasEnabled();
        Boolean idTokenEnabled = uniauthClientInitRequest.getIdTokenEnabled();
        List<String> idtokenAud = uniauthClientInitRequest.getIdtokenAud();
        Boolean apiKeyEnabled = uniauthClientInitRequest.getApiKeyEnabled();
        List<String> apiScopes = uniauthClientInitRequest.getApiScopes();

        // Arguments are positional, so their order must match createClient's parameter list
        // exactly; swapping two Boolean or two List arguments would still compile. The final
        // argument is always a fresh empty list, so no request value ever reaches that parameter.
        // Null fields from the request are passed on unchanged.
        Client client = uniauthClientService.createClient(clientId, clientName, callbackHost, logoutCallback, casEnabled, idTokenEnabled, idtokenAud, apiKeyEnabled, apiScopes, new ArrayList<>());
        return client;
    }

}
