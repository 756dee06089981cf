/*
 * Binds Spring Boot settings under the "cas-server" prefix into one serializable holder: a nested
 * server section, an identity cookie section and two free-form string-to-string maps. Because
 * unknown fields are ignored, stray keys under the prefix do not fail startup. Both maps start
 * empty, so reading them before or without binding gives an empty map rather than null. The server
 * and identityCookie sections stay null until their keys appear.
 */
package com.mirario.institute.cas.site.configuration.properties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConditionalOnMissingBean
@ConfigurationProperties(value = CasServerConfigurationProperties.PREFIX, ignoreUnknownFields = true)
public class CasServerConfigurationProperties implements Serializable {
    private static final long serialVersionUID = 4598721787298241463L;

    public static final String PREFIX = "cas-server";

    private CasServerServerConfigurationProperties server;

    private IdentityCookieProperties identityCookie;

    private Map<String, String> federation = new HashMap<>();

    private Map<String, String> config = new HashMap<>();

    public CasServerServerConfigurationProperties getServer() {
        return server;
    }

    public IdentityCookieProperties getIdentityCookie() {
        return identityCookie;
    }

    public Map<String, String> getFederation() {
        return federation;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void setServer(CasServerServerConfigurationProperties server) {
        this.server = server;
    }

    public void setIdentityCookie(IdentityCookieProperties identityCookie) {
        this.identityCookie = identityCookie;
    }

    /**
     * The whole map is replaced, not merged, so a null argument makes getFederation return null
     * afterwards; the same holds for setConfig.
     */
    public void setFederation(Map<String, String> federation) {
        this.federation = federation;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

}
