/*
 * Holds the settings of one registered service as a mutable bean. Every field is read and written
 * through a plain getter and setter, and toString joins them all into one line. No method
 * validates or converts anything, so each value stays exactly as the caller set it, null included.
 * The class implements Serializable, so the field set and serialVersionUID together fix the
 * serialized form.
 */
package com.mirario.institute.cas.site.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * There is only the implicit no-argument constructor, so a new instance starts with every field
 * null and is filled through the setters.
 */
public class Service implements Serializable {

    /**
     * Changing this value makes copies serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5301287805798160432L;

    /**
     * Three identifiers sit side by side: this String id, the Long registeredServiceId and the
     * String serviceId. Nothing in the class links them or checks them against each other.
     */
    private String id;
	
    private String name;
    
    private String description;
	
    private String informationUrl;
    
    private String logoutUrl;
    
    private String responseType;
    
    private String logoutType;
    
    /**
     * This is an Integer, not an int, so an unset order reads as null, and code that unboxes it to
     * compare orders throws NullPointerException on such an instance.
     */
    private Integer evaluationOrder;

    private String friendlyName;

    /**
     * As a Long wrapper it can be null, and unboxing a null to long throws.
     */
    private Long registeredServiceId;
    
    private String serviceId;
    
    /**
     * Every flag field is a Boolean rather than a boolean, so each has three states: true, false,
     * and null for never set. Test flags with Boolean.TRUE.equals(...) rather than unboxing, which
     * throws on null.
     */
    private Boolean enabled;
    
    private Boolean ssoEnabled;
    
    private Boolean requireAllAttributes;
    
    private Boolean idTokenEnabled;
	
    /**
     * The key is kept as text exactly as set; the class does no parsing and no format check on it.
     */
    private String idTokenPublicKeyPem;
    
    private Boolean jwtAsServiceTicket;
    
    private Boolean jwtAsServiceTicketUseJwtKey;
    
    private String protocol;
    
    private String entityId;
    
    private String metadataLocation;
    
    private String clientId;
    
    /**
     * This is held and returned as a plain String, and toString includes it verbatim along with
     * every other field.
     */
    private String clientSecret;
    
    private String callback;
    
    /**
     * grantTypes and supportedGrantTypes are separate single strings; the class neither splits
     * them nor keeps one consistent with the other.
     */
    private String grantTypes;
    
    private Boolean generateRefreshToken;
    
    private String supportedGrantTypes;
    
    private String supportedResponseTypes;
    
    private Boolean bypassApprovalPrompt;
    
    private Boolean adaptV4Product;
    
    private Boolean secEnabled;
    
    private String secAccounts;
    
    private Boolean localeResponseEnabled;
    
    private String applicationId;
    
    private String applicationDomain;
    
	/**
	 * The three collection fields have no access modifier, so other classes in this package can
	 * read or assign them directly without going through the setters.
	 */
	List<String> groupIds;
	
	List<String> accessPolicyIds;
	
	/**
	 * This maps a String key to a list of strings. Serializing the bean succeeds only if the Map
	 * and List instances stored here are themselves Serializable.
	 */
	Map<String, List<String>> accessDelegationUsers;
	
	@Override
	public String toString() {
		return "Service("
				+ "id=" + getId() + ", "
				+ "name=" + getName() + ", "
				+ "description=" + getDescription() + ", "
				+ "informationUrl=" + getInformationUrl() + ", "
				+ "logoutUrl=" + getLogoutUrl() + ", "
				+ "responseType=" + getResponseType() + ", "
				+ "logoutType=" + getLogoutType() + ", "
				+ "evaluationOrder=" + getEvaluationOrder() + ", "
				+ "friendlyName=" + getFriendlyName() + ", "
				+ "registeredServiceId=" + getRegisteredServiceId() + ", "
				+ "serviceId=" + getServiceId() + ", "
				+ "enabled=" + getEnabled() + ", "
				+ "ssoEnabled=" + getSsoEnabled() + ", "
				+ "requireAllAttributes=" + getRequireAllAttributes() + ", "
				+ "idTokenEnabled=" + getIdTokenEnabled() + ", "
				+ "idTokenPublicKeyPem=" + getIdTokenPublicKeyPem() + ", "
				+ "jwtAsServiceTicket=" + getJwtAsServiceTicket() + ", "
				+ "jwtAsServiceTicketUseJwtKey=" + getJwtAsServiceTicketUseJwtKey() + ", "
				+ "protocol=" + getProtocol() + ", "
				+ "entityId=" + getEntityId() + ", "
				+ "metadataLocation=" + getMetadataLocation() + ", "
				+ "clientId=" + getClientId() + ", "
				+ "clientSecret=" + getClientSecret() + ", "
				+ "callback=" + getCallback() + ", "
				+ "grantTypes=" + getGrantTypes() + ", "
				+ "generateRefreshToken=" + getGenerateRefreshToken() + ", "
				+ "supportedGrantTypes=" + getSupportedGrantTypes() + ", "
				+ "supportedResponseTypes=" + getSupportedResponseTypes() + ", "
				+ "bypassApprovalPrompt=" + getBypassApprovalPrompt() + ", "
				+ "adaptV4Product=" + getAdaptV4Product() + ", "
				+ "secEnabled=" + getSecEnabled() + ", "
				+ "secAccounts=" + getSecAccounts() + ", "
				+ "localeResponseEnabled=" + getLocaleResponseEnabled() + ", "
				+ "applicationId=" + getApplicationId() + ", "
				+ "applicationDomain=" + getApplicationDomain() + ", "
				+ "groupIds=" + getGroupIds() + ", "
				+ "accessPolicyIds=" + getAccessPolicyIds() + ", "
				+ "accessDelegationUsers=" + getAccessDelegationUsers() + ")";
	}
    
	/**
	 * Each accessor below is a direct field read or write with no copy, default or check. The
	 * pairs use getX rather than isX even for the Boolean fields.
	 */
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInformationUrl() {
		return informationUrl;
	}

	public void setInformationUrl(String informationUrl) {
		this.informationUrl = informationUrl;
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}

	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	public String getLogoutType() {
		return logoutType;
	}

	public void setLogoutType(String logoutType) {
		this.logoutType = logoutType;
	}

	/**
	 * Returns null when no order was ever set; no default is supplied.
	 */
	public Integer getEvaluationOrder() {
		return evaluationOrder;
	}

	public void setEvaluationOrder(Integer evaluationOrder) {
		this.evaluationOrder = evaluationOrder;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public Long getRegisteredServiceId() {
		return registeredServiceId;
	}

	public void setRegisteredServiceId(Long registeredServiceId) {
		this.registeredServiceId = registeredServiceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getSsoEnabled() {
		return ssoEnabled;
	}

	public void setSsoEnabled(Boolean ssoEnabled) {
		this.ssoEnabled = ssoEnabled;
	}

	public Boolean getRequireAllAttributes() {
		return requireAllAttributes;
	}

	public void setRequireAllAttributes(Boolean requireAllAttributes) {
		this.requireAllAttributes = requireAllAttributes;
	}

	public Boolean getIdTokenEnabled() {
		return idTokenEnabled;
	}

	public void setIdTokenEnabled(Boolean idTokenEnabled) {
		this.idTokenEnabled = idTokenEnabled;
	}

	public String getIdTokenPublicKeyPem() {
		return idTokenPublicKeyPem;
	}

	public void setIdTokenPublicKeyPem(String idTokenPublicKeyPem) {
		this.idTokenPublicKeyPem = idTokenPublicKeyPem;
	}

	public Boolean getJwtAsServiceTicket() {
		return jwtAsServiceTicket;
	}

	public void setJwtAsServiceTicket(Boolean jwtAsServiceTicket) {
		this.jwtAsServiceTicket = jwtAsServiceTicket;
	}

	public Boolean getJwtAsServiceTicketUseJwtKey() {
		return jwtAsServiceTicketUseJwtKey;
	}

	public void setJwtAsServiceTicketUseJwtKey(Boolean jwtAsServiceTicketUseJwtKey) {
		this.jwtAsServiceTicketUseJwtKey = jwtAsServiceTicketUseJwtKey;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getMetadataLocation() {
		return metadataLocation;
	}

	public void setMetadataLocation(String metadataLocation) {
		this.metadataLocation = metadataLocation;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getGrantTypes() {
		return grantTypes;
	}

	public void setGrantTypes(String grantTypes) {
		this.grantTypes = grantTypes;
	}

	public Boolean getGenerateRefreshToken() {
		return generateRefreshToken;
	}

	public void setGenerateRefreshToken(Boolean generateRefreshToken) {
		this.generateRefreshToken = generateRefreshToken;
	}

	public String getSupportedGrantTypes() {
		return supportedGrantTypes;
	}

	public void setSupportedGrantTypes(String supportedGrantTypes) {
		this.supportedGrantTypes = supportedGrantTypes;
	}

	public String getSupportedResponseTypes() {
		return supportedResponseTypes;
	}

	public void setSupportedResponseTypes(String supportedResponseTypes) {
		this.supportedResponseTypes = supportedResponseTypes;
	}

	public Boolean getBypassApprovalPrompt() {
		return bypassApprovalPrompt;
	}

	public void setBypassApprovalPrompt(Boolean bypassApprovalPrompt) {
		this.bypassApprovalPrompt = bypassApprovalPrompt;
	}

	public Boolean getAdaptV4Product() {
		return adaptV4Product;
	}

	public void setAdaptV4Product(Boolean adaptV4Product) {
		this.adaptV4Product = adaptV4Product;
	}

	public Boolean getSecEnabled() {
		return secEnabled;
	}

	public void setSecEnabled(Boolean secEnabled) {
		this.secEnabled = secEnabled;
	}

	public String getSecAccounts() {
		return secAccounts;
	}

	public void setSecAccounts(String secAccounts) {
		this.secAccounts = secAccounts;
	}

	public Boolean getLocaleResponseEnabled() {
		return localeResponseEnabled;
	}

	public void setLocaleResponseEnabled(Boolean localeResponseEnabled) {
		this.localeResponseEnabled = localeResponseEnabled;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationDomain() {
		return applicationDomain;
	}

	public void setApplicationDomain(String applicationDomain) {
		this.applicationDomain = applicationDomain;
	}

	/**
	 * Returns the same list reference that was set, so a change the caller makes to it is seen by
	 * this instance, and the other way round.
	 */
	public List<String> getGroupIds() {
		return groupIds;
	}

	/**
	 * Stores the given reference as is. Passing null clears the field, and later changes to the
	 * caller's list show through here.
	 */
	public void setGroupIds(List<String> groupIds) {
		this.groupIds = groupIds;
	}

	public List<String> getAccessPolicyIds() {
		return accessPolicyIds;
	}

	public void setAccessPolicyIds(List<String> accessPolicyIds) {
		this.accessPolicyIds = accessPolicyIds;
	}

	/**
	 * Returns the map itself, not a copy, so its lists can be changed in place through the
	 * returned value.
	 */
	public Map<String, List<String>> getAccessDelegationUsers() {
		return accessDelegationUsers;
	}

	/**
	 * Keeps the caller's map reference; a null argument is stored as null.
	 */
	public void setAccessDelegationUsers(Map<String, List<String>> accessDelegationUsers) {
		this.accessDelegationUsers = accessDelegationUsers;
	}

}
