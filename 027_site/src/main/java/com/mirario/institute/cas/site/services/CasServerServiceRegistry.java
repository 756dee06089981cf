/*
 * Serves CAS registered-service definitions from records fetched through an injected
 * ServiceRepository, turning each record into the CAS service type its protocol selects. load()
 * pulls every record, converts it, and caches the result by registered-service id in a static map;
 * findServiceById reads that map, and the numeric lookup falls back to the repository. convert
 * picks CAS, OAuth2, SAML2 or OIDC by protocol string, and each protocol converter first applies
 * the shared regex, logout, access, attribute-release and property settings before adding its own.
 * Saving and deleting are not carried out here.
 */
package com.mirario.institute.cas.site.services;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.site.saml.web.idp.profile.builders.attr.CommonAttributeConfig;
import com.mirario.institute.cas.site.service.Service;
import com.mirario.institute.cas.site.service.ServiceRepository;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.principal.Response;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.oidc.OidcConstants;
import org.apereo.cas.services.AbstractServiceRegistry;
import org.apereo.cas.services.DefaultRegisteredServiceAccessStrategy;
import org.apereo.cas.services.DefaultRegisteredServiceProperty;
import org.apereo.cas.services.OidcRegisteredService;
import org.apereo.cas.services.RegexRegisteredService;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceProperty;
import org.apereo.cas.support.oauth.services.OAuthRegisteredService;
import org.apereo.cas.support.saml.services.SamlRegisteredService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Read-only registry: services come from the repository and nothing written through this class
 * reaches it.
 */
@Slf4j
@ToString
public class CasServerServiceRegistry extends AbstractServiceRegistry {

    /**
     * Static cache keyed by registered-service id, shared by every instance of this class; it is
     * filled only by load() and nothing in this class removes entries, so a record dropped from
     * the repository stays here.
     */
    private static volatile Map<Long, RegisteredService> registeredServiceMap = new HashMap<>();

    /**
     * Used only for the SAML IdP entity id that becomes each SAML service's name-id qualifier.
     */
    private final CasConfigurationProperties casProperties;

    @Autowired
    private ServiceRepository casServerSaApiServiceRepository;

    /**
     * Always reports that nothing was deleted and leaves the cache and repository untouched.
     */
    @Override
    public boolean delete(RegisteredService registeredService) {
        return false;
    }

    /**
     * Cache first, then the repository; a service fetched this way is converted but not added to
     * the cache, so repeated lookups of an uncached id go back to the repository each time.
     */
    @Override
    public RegisteredService findServiceById(long id) {
        if (registeredServiceMap != null && registeredServiceMap.containsKey(id)) {
            return registeredServiceMap.get(id);
        }
        // Returns null when the repository has no record for the id.
        Service service = casServerSaApiServiceRepository.loadByRegisteredServiceId(id);
        if (service == null) {
            return null;
        }
        // Can also return null when the record's protocol is none of CAS, OAuth2, SAML2 or OIDC.
        RegisteredService registeredService = this.convert(service);
        return registeredService;
    }

    /**
     * Searches the cache only, so it finds nothing until load() has run; the first service whose
     * pattern matches the given id wins, and the map's iteration order decides between overlapping
     * patterns.
     */
    @Override
    public RegisteredService findServiceById(String id) {
        return registeredServiceMap.values().stream()
                .filter(r -> r.matches(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Each call converts every repository record afresh and overwrites cache entries with the same
     * id.
     */
    @Override
    public List<RegisteredService> load() {
        List<Service> services = casServerSaApiServiceRepository.load();
        List<RegisteredService> registeredServices = services.stream()
                .map(s -> {
                    RegisteredService registeredService = this.convert(s);
                    if (registeredService != null) {
                        // The cache is keyed by the record's id, the same value convertRegex
                        // copies into the service id.
                        registeredServiceMap.put(s.getRegisteredServiceId(), registeredService);
                        return registeredService;
                    }
                    return null;
                })
                .filter(s -> s != null)
                .collect(Collectors.toList());
        log.info("load {} registeredServices", registeredServices.size());
        return registeredServices;
    }

    /**
     * Discards the service and returns null; nothing is stored.
     */
    @Override
    public RegisteredService save(RegisteredService registeredService) {
        // do nothing
        return null;
    }

    /**
     * A null or empty protocol is treated as CAS; the comparisons are case-sensitive, so "oauth2"
     * matches no branch and the method returns null.
     */
    private RegisteredService convert(Service service) {
        RegexRegisteredService registeredService = null;
        if (service.getProtocol() == null || service.getProtocol().isEmpty() || "CAS".equals(service.getProtocol())) {
            RegexRegisteredService regexRegisteredService = new RegexRegisteredService();
            this.convertRegexRegisteredService(service, regexRegisteredService);
            registeredService = regexRegisteredService;
        } else if ("OAuth2".equals(service.getProtocol())) {
            OAuthRegisteredService oauthRegisteredService = new OAuthRegisteredService();
            this.convertOAuthRegisteredService(service, oauthRegisteredService);
            registeredService = oauthRegisteredService;
        } else if ("SAML2".equals(service.getProtocol())) {
            SamlRegisteredService samlRegisteredService = new SamlRegisteredService();
            this.convertSamlRegisteredService(service, samlRegisteredService);
            registeredService = samlRegisteredService;
        } else if ("OIDC".equals(service.getProtocol())) {
            OidcRegisteredService oidcRegisteredService = new OidcRegisteredService();
            this.convertOidcRegisteredService(service, oidcRegisteredService);
            registeredService = oidcRegisteredService;
        }

        // All four concrete types share the RegexRegisteredService base, which is why one variable
        // can hold any of them.
        return registeredService;
    }

    /**
     * CAS services need only the shared settings, so the service id stays the record's own
     * pattern.
     */
    private void convertRegexRegisteredService(Service service, RegexRegisteredService regexRegisteredService) {
        this.convertRegex(service, regexRegisteredService);

        log.debug("load regexRegisteredService: {}", regexRegisteredService.toString());
    }

    /**
     * The shared settings come first so the callback-based service id and client settings below
     * can override them.
     */
    private void convertOAuthRegisteredService(Service service, OAuthRegisteredService oauthRegisteredService) {
        this.convertRegex(service, oauthRegisteredService);

        oauthRegisteredService.setServiceId(service.getCallback().replace("?", "\\?"));
        oauthRegisteredService.setClientId(service.getClientId());
        oauthRegisteredService.setClientSecret(service.getClientSecret());

        // StringUtils.split treats runs of commas as one separator, so
        // "authorization_code,,refresh_token" yields a set of two entries.
        HashSet<String> supportedGrantTypes = new HashSet<>(Arrays.asList(StringUtils.split(service.getSupportedGrantTypes(), ",")));
        HashSet<String> supportedResponseTypes = new HashSet<>(Arrays.asList(StringUtils.split(service.getSupportedResponseTypes(), ",")));
        oauthRegisteredService.setSupportedGrantTypes(supportedGrantTypes);
        oauthRegisteredService.setSupportedResponseTypes(supportedResponseTypes);

        // The approval-prompt setting is applied only for the code and implicit flows; a null
        // record value then means the prompt is bypassed.
        if (service.getGrantTypes().contains("AuthorizationCodeGrant") || service.getGrantTypes().contains("ImplicitGrant")) {
            oauthRegisteredService.setBypassApprovalPrompt(service.getBypassApprovalPrompt() != null ? service.getBypassApprovalPrompt() : true);
        }
        // A null record value means refresh tokens are issued.
        oauthRegisteredService.setGenerateRefreshToken(service.getGenerateRefreshToken() != null ? service.getGenerateRefreshToken() : true);
        // Token responses for this service are produced as JSON.
        oauthRegisteredService.setJsonFormat(true);

        log.debug("load oauthRegisteredService: {}", oauthRegisteredService.toString());
    }

    /**
     * Shared settings first, then the entity id replaces the record's service id as the pattern
     * the SAML request is matched against.
     */
    private void convertSamlRegisteredService(Service service, SamlRegisteredService samlRegisteredService) {
        this.convertRegex(service, samlRegisteredService);

        samlRegisteredService.setServiceId(service.getEntityId());
        samlRegisteredService.setMetadataLocation(service.getMetadataLocation());
        // Every SAML service gets the same friendly-name and name-format maps from
        // CommonAttributeConfig rather than per-record values.
        samlRegisteredService.setAttributeFriendlyNames(CommonAttributeConfig.commonAttributeFriendlyNames());
        samlRegisteredService.setAttributeNameFormats(CommonAttributeConfig.commonAttributeNameFormats());
        // The name-id qualifier is the IdP's own configured entity id, identical for all SAML
        // services.
        samlRegisteredService.setNameIdQualifier(casProperties.getAuthn().getSamlIdp().getEntityId());

        log.debug("load samlRegisteredService: {}", samlRegisteredService.toString());
    }

    /**
     * Same client, grant-type, approval and refresh-token handling as the OAuth converter, plus a
     * fixed scope set.
     */
    private void convertOidcRegisteredService(Service service, OidcRegisteredService oidcRegisteredService) {
        this.convertRegex(service, oidcRegisteredService);

        // Question marks are escaped so the callback URL matches literally, as in the OAuth case.
        oidcRegisteredService.setServiceId(service.getCallback().replace("?", "\\?"));
        oidcRegisteredService.setClientId(service.getClientId());
        oidcRegisteredService.setClientSecret(service.getClientSecret());

        HashSet<String> supportedGrantTypes = new HashSet<>(Arrays.asList(StringUtils.split(service.getSupportedGrantTypes(), ",")));
        HashSet<String> supportedResponseTypes = new HashSet<>(Arrays.asList(StringUtils.split(service.getSupportedResponseTypes(), ",")));
        oidcRegisteredService.setSupportedGrantTypes(supportedGrantTypes);
        oidcRegisteredService.setSupportedResponseTypes(supportedResponseTypes);

        if (service.getGrantTypes().contains("AuthorizationCodeGrant") || service.getGrantTypes().contains("ImplicitGrant")) {
            oidcRegisteredService.setBypassApprovalPrompt(service.getBypassApprovalPrompt() != null ? service.getBypassApprovalPrompt() : true);
        }
        oidcRegisteredService.setGenerateRefreshToken(service.getGenerateRefreshToken() != null ? service.getGenerateRefreshToken() : true);
        oidcRegisteredService.setJsonFormat(true);

        // Scopes are not read from the record: every OIDC service gets exactly the standard openid
        // scope and "user_profile".
        Set<String> scopes = new HashSet<>();
        scopes.add(OidcConstants.StandardScopes.OPENID.getScope());
        scopes.add("user_profile");
        oidcRegisteredService.setScopes(scopes);

        log.debug("load oidcRegisteredService: {}", oidcRegisteredService.toString());
    }

    /**
     * Fills the fields common to all four protocols; the protocol converters overwrite the service
     * id afterwards, so the record's own service id is used only for CAS services.
     */
    private void convertRegex(Service service, RegexRegisteredService regexRegisteredService) {
        regexRegisteredService.setServiceId(service.getServiceId());
        regexRegisteredService.setName(service.getName());
        regexRegisteredService.setInformationUrl(service.getInformationUrl());

        // A null response type falls back to REDIRECT.
        if (service.getResponseType() != null) {
            regexRegisteredService.setResponseType(service.getResponseType());
        } else {
            regexRegisteredService.setResponseType(Response.ResponseType.REDIRECT.name());
        }
        // The record's registered-service id becomes the CAS service id, which is also the cache
        // key in load().
        regexRegisteredService.setId(service.getRegisteredServiceId());
        regexRegisteredService.setDescription(service.getDescription());

        // LogoutType.valueOf throws IllegalArgumentException for a string that is not an exact
        // constant name; the value set here survives only if building the URL below throws.
        if (service.getLogoutType() != null) {
            regexRegisteredService.setLogoutType(RegisteredService.LogoutType.valueOf(service.getLogoutType()));
        } else {
            regexRegisteredService.setLogoutType(RegisteredService.LogoutType.FRONT_CHANNEL);
        }

        try {
            if (service.getLogoutUrl() == null || service.getLogoutUrl().isEmpty() || (!service.getLogoutUrl().startsWith("http://") && !service.getLogoutUrl().startsWith("https://"))) {
                regexRegisteredService.setLogoutType(RegisteredService.LogoutType.BACK_CHANNEL);
            } else {
                // When the URL is rejected as malformed, the logout URL stays unset and the type
                // keeps the value chosen above.
                regexRegisteredService.setLogoutUrl(new URL(service.getLogoutUrl()));
                regexRegisteredService.setLogoutType(RegisteredService.LogoutType.FRONT_CHANNEL);
            }

        } catch (MalformedURLException e) {
            // do nothing
        }

        // With access policy ids present, the map stays empty and the record's groups are not
        // required; the ids go into the "accessPolicyIds" property instead.
        Map<String, Set<String>> requiredAttributes = new HashMap<String, Set<String>>();
        if (service.getAccessPolicyIds() != null && service.getAccessPolicyIds().size() > 0) {
            requiredAttributes = new HashMap<String, Set<String>>();
        } else if (service.getGroupIds() != null && !service.getGroupIds().isEmpty()) {
            Set<String> groups = new HashSet<String>();
            for (String groupId : service.getGroupIds()) {
                groups.add("GROUP__" + groupId + "__");
            }
            requiredAttributes.put("groups", groups);
        }

        DefaultRegisteredServiceAccessStrategy accessStrategy = new DefaultRegisteredServiceAccessStrategy();
        // Null flags mean disabled, so a record with no enabled value denies access and one with
        // no SSO value takes no part in single sign-on.
        accessStrategy.setEnabled(service.getEnabled() == null ? false : service.getEnabled());
        accessStrategy.setSsoEnabled(service.getSsoEnabled() == null ? false : service.getSsoEnabled());
        accessStrategy.setRequiredAttributes(requiredAttributes);
        regexRegisteredService.setAccessStrategy(accessStrategy);

        // Every service, whatever its protocol, gets a new instance of the same release policy.
        CasServerAttributeReleasePolicy attributeReleasePolicy = new CasServerAttributeReleasePolicy();
        regexRegisteredService.setAttributeReleasePolicy(attributeReleasePolicy);

        // Extra record fields travel to the rest of the server as named service properties; each
        // one is added only when it has a value, so readers must treat a missing key as unset or
        // false.
        Map<String, RegisteredServiceProperty> properties = new HashMap<String, RegisteredServiceProperty>();
        if (service.getProtocol() != null && service.getProtocol().length() > 0) {
            DefaultRegisteredServiceProperty protocol = new DefaultRegisteredServiceProperty();
            protocol.addValue(service.getProtocol());
            properties.put("protocol", protocol);
        }
        if (service.getApplicationId() != null && service.getApplicationId().length() > 0) {
            DefaultRegisteredServiceProperty applicationId = new DefaultRegisteredServiceProperty();
            applicationId.addValue(service.getApplicationId());
            properties.put("applicationId", applicationId);
        }

        if (service.getApplicationDomain() != null && service.getApplicationDomain().length() > 0) {
            DefaultRegisteredServiceProperty applicationDomain = new DefaultRegisteredServiceProperty();
            applicationDomain.addValue(service.getApplicationDomain());
            properties.put("applicationDomain", applicationDomain);
        }

        // Boolean flags are stored as the string "true" only when set; false and null both leave
        // the key out.
        if (service.getIdTokenEnabled() != null && service.getIdTokenEnabled()) {
            DefaultRegisteredServiceProperty idTokenEnabled = new DefaultRegisteredServiceProperty();
            idTokenEnabled.addValue("true");
            properties.put("idTokenEnabled", idTokenEnabled);
        }

        if (service.getIdTokenPublicKeyPem() != null && service.getIdTokenPublicKeyPem().length() > 0) {
            DefaultRegisteredServiceProperty idTokenPublicKeyPem = new DefaultRegisteredServiceProperty();
            idTokenPublicKeyPem.addValue(service.getIdTokenPublicKeyPem());
            properties.put("idTokenPublicKeyPem", idTokenPublicKeyPem);
        }

        if (service.getJwtAsServiceTicket() != null && service.getJwtAsServiceTicket()) {
            DefaultRegisteredServiceProperty jwtAsServiceTicket = new DefaultRegisteredServiceProperty();
            jwtAsServiceTicket.addValue("true");
            properties.put("jwtAsServiceTicket", jwtAsServiceTicket);
        }

        if (service.getJwtAsServiceTicketUseJwtKey() != null && service.getJwtAsServiceTicketUseJwtKey()) {
            DefaultRegisteredServiceProperty jwtAsServiceTicketUseJwtKey = new DefaultRegisteredServiceProperty();
            jwtAsServiceTicketUseJwtKey.addValue("true");
            properties.put("jwtAsServiceTicketUseJwtKey", jwtAsServiceTicketUseJwtKey);
        }

        if (service.getAdaptV4Product() != null && service.getAdaptV4Product()) {
            DefaultRegisteredServiceProperty adaptV4Product = new DefaultRegisteredServiceProperty();
            adaptV4Product.addValue("true");
            properties.put("adaptV4Product", adaptV4Product);
        }

        // The accounts string is stored only when the sec flag is on; with the flag off, accounts
        // on the record are ignored.
        if (service.getSecEnabled() != null && service.getSecEnabled()) {
            DefaultRegisteredServiceProperty secEnabled = new DefaultRegisteredServiceProperty();
            secEnabled.addValue("true");
            properties.put("secEnabled", secEnabled);
            if (service.getSecAccounts() != null && service.getSecAccounts().length() > 0) {
                DefaultRegisteredServiceProperty secAccounts = new DefaultRegisteredServiceProperty();
                secAccounts.addValue(service.getSecAccounts());
                properties.put("secAccounts", secAccounts);
            }
        }

        if (service.getLocaleResponseEnabled() != null && service.getLocaleResponseEnabled()) {
            DefaultRegisteredServiceProperty localeResponseEnabled = new DefaultRegisteredServiceProperty();
            localeResponseEnabled.addValue("true");
            properties.put("localeResponseEnabled", localeResponseEnabled);
        }

        // Policy ids are joined with commas, e.g. ids 3 and 7 become "3,7".
        if (service.getAccessPolicyIds() != null && service.getAccessPolicyIds().size() > 0) {
            DefaultRegisteredServiceProperty accessPolicyIds = new DefaultRegisteredServiceProperty();
            accessPolicyIds.addValue(StringUtils.join(service.getAccessPolicyIds(), ","));
            properties.put("accessPolicyIds", accessPolicyIds);
        }

        // The delegation users are serialized with fastjson into one JSON string value.
        if (service.getAccessDelegationUsers() != null && service.getAccessDelegationUsers().size() > 0) {
            DefaultRegisteredServiceProperty accessDelegationUsers = new DefaultRegisteredServiceProperty();
            accessDelegationUsers.addValue(JSON.toJSONString(service.getAccessDelegationUsers()));
            properties.put("accessDelegationUsers", accessDelegationUsers);
        }

        // Replaces the service's whole property map with the one built above.
        regexRegisteredService.setProperties(properties);
    }

    /**
     * The configuration is supplied by the constructor, while the repository is field-injected
     * afterwards, so lookups and load() need the injected repository in place.
     */
    public CasServerServiceRegistry(CasConfigurationProperties casProperties) {
        this.casProperties = casProperties;
    }

}
