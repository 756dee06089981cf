/*
 * Serializable data holder for an authentication client's settings, read and written through plain
 * getters and setters, with a nested ClientRequest that carries only four fields: id, name,
 * callback host and logout callback. ClientRequest is the body that ClientRemoteFeignClient sends
 * for create and update. The protocol flags, API key, API scopes and security groups have no place
 * in it. The outer Client is never used as a request body by that client, whose calls all return
 * raw JSONObject responses.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;

public class Client implements Serializable {

    /**
     * Fixed so serialized Client instances stay compatible when the class body changes.
     */
    private static final long serialVersionUID = -2364814529191228224L;

    private String clientId;
    private String clientName;
    private String callbackHost;
    private String logoutCallback;
    /**
     * The boolean getters use the is-prefix, so bean tools see these as properties named
     * casEnabled and idTokenEnabled.
     */
    private boolean casEnabled;
    private boolean idTokenEnabled;
    /**
     * List references are stored and returned as given, so changes made through either side show
     * up in the other; the same holds for apiScopes.
     */
    private List<String> securityGroupIds;

    private String apiKey;
    private List<String> apiScopes;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCallbackHost() {
        return callbackHost;
    }

    public void setCallbackHost(String callbackHost) {
        this.callbackHost = callbackHost;
    }

    public String getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(String logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public boolean isCasEnabled() {
        return casEnabled;
    }

    public void setCasEnabled(boolean casEnabled) {
        this.casEnabled = casEnabled;
    }

    public boolean isIdTokenEnabled() {
        return idTokenEnabled;
    }

    public void setIdTokenEnabled(boolean idTokenEnabled) {
        this.idTokenEnabled = idTokenEnabled;
    }

    public List<String> getSecurityGroupIds() {
        return securityGroupIds;
    }

    public void setSecurityGroupIds(List<String> securityGroupIds) {
        this.securityGroupIds = securityGroupIds;
    }

    /**
     * Derived rather than stored: it is true only when apiKey is non-null and has at least one
     * character. For example, null gives false, an empty key gives false, and k1 gives true.
     * Because it is named like a getter, bean-based serializers also report an apiKeyEnabled
     * property, and there is no matching setter.
     */
    public Boolean getApiKeyEnabled() {
        return this.apiKey != null && !this.apiKey.isEmpty();
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public List<String> getApiScopes() {
        return apiScopes;
    }

    public void setApiScopes(List<String> apiScopes) {
        this.apiScopes = apiScopes;
    }

    @Builder
    public static class ClientRequest implements Serializable {
        private static final long serialVersionUID = -1344743424191569682L;

        private String clientId;
        private String clientName;
        private String callbackHost;
        private String logoutCallback;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getCallbackHost() {
            return callbackHost;
        }

        public void setCallbackHost(String callbackHost) {
            this.callbackHost = callbackHost;
        }

        public String getLogoutCallback() {
            return logoutCallback;
        }

        public void setLogoutCallback(String logoutCallback) {
            this.logoutCallback = logoutCallback;
        }
    }

}
