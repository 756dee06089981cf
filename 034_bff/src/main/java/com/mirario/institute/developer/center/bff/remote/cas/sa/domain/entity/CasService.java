/*
 * Data holder for a CAS service registration: name and description, logout address and type,
 * response type, evaluation order, service ids, switches for the service, SSO, attributes, ID
 * tokens and JWT tickets, and links to an owning application and an external id. Each field is
 * private, with a plain getter and setter and no checks, so the uniqueness noted on the name field
 * is not enforced here. Only requireAllAttributes has a default; every other field starts as null.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

public class CasService extends ABaseEntity {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5802960368902055893L;

	/**
	 * 名称，不允许重复
	 */
	private String name;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 信息和文档请自定义URL
	 */
	private String informationUrl;

	/**
	 * 单点注销通知服务器地址
	 */
	private String logoutUrl;

	/**
	 * 认证成功时的response type
	 */
	private String responseType;

	/**
	 * 单点注销type
	 */
	private String logoutType;

	/**
	 * 优先级
	 */
	private Integer evaluationOrder;

	/**
	 * SSO登录页面可选的应用名称中文名称
	 */
	private String friendlyName;

	/**
	 * 注册服务 ID
	 */
	private Long registeredServiceId;

	/**
	 * 服务域名服务地址
	 */
	private String serviceId;

	/**
	 * 应用是否启用
	 */
	private Boolean enabled;

	/**
	 * 应用是否启用SSO
	 */
	private Boolean ssoEnabled;

	/**
	 * 需要全部属性
	 */
	private Boolean requireAllAttributes = true;

	/**
	 * 是否允许生成IdToken
	 */
	private Boolean idTokenEnabled;

	/**
	 * Public key as PEM text, stored unchanged; this class does no parsing or format check on it.
	 */
	private String idTokenPublicKeyPem;

	/**
	 * 是否使用JWT作为服务票据
	 */
	private Boolean jwtAsServiceTicket;

	/**
	 * 所属应用
	 */
	private String applicationId;

	/**
	 * 所属应用域
	 */
	private String applicationDomain;

	/**
	 * 外部 ID
	 */
	private String externalId;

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
	 * Returns the wrapper, so null means no order was set; unboxing it to int without a check
	 * would throw.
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

	/**
	 * registeredServiceId is a numeric Long, separate from the string serviceId; the two are kept
	 * independently and nothing ties their values together.
	 */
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

	/**
	 * The flags are Boolean wrappers and can be null, so callers should not unbox them directly.
	 */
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

	/**
	 * Also accepts null, which replaces the true default set when the object is created.
	 */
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

	/**
	 * applicationId and applicationDomain are separate strings, and setting one does not update
	 * the other.
	 */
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

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

}
