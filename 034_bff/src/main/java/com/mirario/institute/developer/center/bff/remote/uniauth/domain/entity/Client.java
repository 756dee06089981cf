/*
 * Holds a uniauth client record as a serializable bean: its name, callback URLs, IDs, protocol
 * flags for CAS and ID tokens, ID token audiences, security groups and API key settings. The
 * nested ClientRequest carries just the ID, name, callback host and logout callback, and is made
 * through its own fluent builder.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity;

import java.io.Serializable;
import java.util.List;

public class Client implements Serializable {
	/**
	 * Fixed so serialized Client objects stay readable after the class is recompiled; change it
	 * only if the serialized form should stop matching.
	 */
	private static final long serialVersionUID = 6013754045514791892L;

    private String clientName;
    private String callbackHost;
    private String logoutCallback;
    private String applicationId;
    private String clientId;
    private boolean casEnabled;
    private boolean idTokenEnabled;
    /**
     * Getter and setter are spelled IdtokenAud, so the bean property name is idtokenAud, not
     * idTokenAud.
     */
    private List<String> idtokenAud;
    private List<String> securityGroupIds;

    private String apiKey;
    private List<String> apiScopes;
    /**
     * The accessor uses the is prefix, so the bean property is apiKeyEnabled, and it is false
     * until set.
     */
    private boolean apiKeyEnabled;

    public boolean isApiKeyEnabled() {
        return apiKeyEnabled;
    }

    public void setApiKeyEnabled(boolean apiKeyEnabled) {
        this.apiKeyEnabled = apiKeyEnabled;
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

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this Client too.
     */
    public List<String> getSecurityGroupIds() {
        return securityGroupIds;
    }

    public void setSecurityGroupIds(List<String> securityGroupIds) {
        this.securityGroupIds = securityGroupIds;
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

    public List<String> getIdtokenAud() {
        return idtokenAud;
    }

    public void setIdtokenAud(List<String> idtokenAud) {
        this.idtokenAud = idtokenAud;
    }

    /**
     * Carries the four fields shared with Client (clientId, clientName, callbackHost,
     * logoutCallback); it is serializable with its own fixed serialVersionUID.
     */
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

        /**
         * Package-private, so code outside this package makes instances through builder(); the
         * arguments are stored as given, nulls included.
         */
        ClientRequest(final String clientId, final String clientName, final String callbackHost, final String logoutCallback) {
            this.clientId = clientId;
            this.clientName = clientName;
            this.callbackHost = callbackHost;
            this.logoutCallback = logoutCallback;
        }

        public static ClientRequestBuilder builder() {
            return new ClientRequestBuilder();
        }

        /**
         * Gathers values through chained setters and hands them to the constructor in build; any
         * field never set stays null in the result.
         */
        public static class ClientRequestBuilder {
            private String clientId;
            private String clientName;
            private String callbackHost;
            private String logoutCallback;

            ClientRequestBuilder() {
            }

            public ClientRequestBuilder clientId(final String clientId) {
                this.clientId = clientId;
                return this;
            }

            public ClientRequestBuilder clientName(final String clientName) {
                this.clientName = clientName;
                return this;
            }

            public ClientRequestBuilder callbackHost(final String callbackHost) {
                this.callbackHost = callbackHost;
                return this;
            }

            public ClientRequestBuilder logoutCallback(final String logoutCallback) {
                this.logoutCallback = logoutCallback;
                return this;
            }

            /**
             * Each call makes a new ClientRequest from the current values, so one builder can
             * produce several requests, and later setter calls do not touch requests already
             * built.
             */
            public ClientRequest build() {
                return new ClientRequest(clientId, clientName, callbackHost, logoutCallback);
            }

            /**
             * Prints every field by name, for example ClientRequestBuilder(clientId=a,
             * clientName=null, ...) when only clientId has been set.
             */
            @Override
            public String toString() {
                return "Client.ClientRequest.ClientRequestBuilder(clientId=" + clientId + ", clientName=" + clientName + ", callbackHost=" + callbackHost + ", logoutCallback=" + logoutCallback + ")";
            }
        }
    }
}
