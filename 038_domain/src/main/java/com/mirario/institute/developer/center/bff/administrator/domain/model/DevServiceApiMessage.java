/*
 * Carries one API operation of a service version as a single serializable value. It holds the
 * operation's identity (service, version, scope, operation), its summary, description, method and
 * path, and metadata strings. It also holds field authorization and modification rules, the field
 * list, a rule map, rate limiting and cache settings. Each getter and setter reads or replaces one
 * reference, with no copying and no checks. A map of added fields and a second field list hold new
 * fields beside the existing list.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevServiceApiMessage implements Serializable {
	private static final long serialVersionUID = -5681157122743005833L;
	private String serviceId;
	private String apiVersion;
	private String scopeId;

	private String operationId;
	private String summary;
	private String description;
	private String method;
	private String path;
	/**
	 * tags, apiMeta, apiExternalInfo and apiQueryRules are plain strings, so nothing here checks
	 * any structure inside them.
	 */
	private String tags;
	private String apiMeta;
	private String apiExternalInfo;
	/**
	 * A Boolean wrapper: null means not set, which callers must treat apart from false.
	 */
	private Boolean apiFieldAuthzEnabled;
	private String apiQueryRules;
	private PoaApiFieldModRules apiFieldModRules;
	/**
	 * editVersion is only stored as a string; nothing here compares or orders it.
	 */
	private String editVersion;

	private List<DevServiceApiField> devServiceApiFields;
	/**
	 * rule is declared as a Map, while newAddField is declared as a HashMap, so setNewAddField
	 * accepts only a HashMap or a subclass of it.
	 */
	private Map<String, String> rule;
	private ClientApiRateLimitRule clientApiRateLimit;
	private PoaApiCache apiCache;
	private HashMap<String,String> newAddField;
	/**
	 * Kept apart from devServiceApiFields, so the two lists can be read or replaced on their own.
	 */
	private List<DevServiceApiField> newDevServiceApiFields;

	public String getServiceId() {
		return serviceId;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public String getScopeId() {
		return scopeId;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return description;
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public String getTags() {
		return tags;
	}

	public String getApiMeta() {
		return apiMeta;
	}

	public String getApiExternalInfo() {
		return apiExternalInfo;
	}

	public Boolean getApiFieldAuthzEnabled() {
		return apiFieldAuthzEnabled;
	}

	public String getApiQueryRules() {
		return apiQueryRules;
	}

	public PoaApiFieldModRules getApiFieldModRules() {
		return apiFieldModRules;
	}

	public String getEditVersion() {
		return editVersion;
	}

	public List<DevServiceApiField> getDevServiceApiFields() {
		return devServiceApiFields;
	}

	public Map<String, String> getRule() {
		return rule;
	}

	public ClientApiRateLimitRule getClientApiRateLimit() {
		return clientApiRateLimit;
	}

	public PoaApiCache getApiCache() {
		return apiCache;
	}

	/**
	 * Returns the stored map itself, so changes made through it alter this message.
	 */
	public HashMap<String, String> getNewAddField() {
		return newAddField;
	}

	public List<DevServiceApiField> getNewDevServiceApiFields() {
		return newDevServiceApiFields;
	}

	public void setServiceId(final String serviceId) {
		this.serviceId = serviceId;
	}

	public void setApiVersion(final String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setScopeId(final String scopeId) {
		this.scopeId = scopeId;
	}

	public void setOperationId(final String operationId) {
		this.operationId = operationId;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setMethod(final String method) {
		this.method = method;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setTags(final String tags) {
		this.tags = tags;
	}

	public void setApiMeta(final String apiMeta) {
		this.apiMeta = apiMeta;
	}

	public void setApiExternalInfo(final String apiExternalInfo) {
		this.apiExternalInfo = apiExternalInfo;
	}

	public void setApiFieldAuthzEnabled(final Boolean apiFieldAuthzEnabled) {
		this.apiFieldAuthzEnabled = apiFieldAuthzEnabled;
	}

	public void setApiQueryRules(final String apiQueryRules) {
		this.apiQueryRules = apiQueryRules;
	}

	public void setApiFieldModRules(final PoaApiFieldModRules apiFieldModRules) {
		this.apiFieldModRules = apiFieldModRules;
	}

	public void setEditVersion(final String editVersion) {
		this.editVersion = editVersion;
	}

	/**
	 * Stores the caller's list reference, so later edits to that list show through this message.
	 */
	public void setDevServiceApiFields(final List<DevServiceApiField> devServiceApiFields) {
		this.devServiceApiFields = devServiceApiFields;
	}

	public void setRule(final Map<String, String> rule) {
		this.rule = rule;
	}

	public void setClientApiRateLimit(final ClientApiRateLimitRule clientApiRateLimit) {
		this.clientApiRateLimit = clientApiRateLimit;
	}

	public void setApiCache(final PoaApiCache apiCache) {
		this.apiCache = apiCache;
	}

	public void setNewAddField(final HashMap<String, String> newAddField) {
		this.newAddField = newAddField;
	}

	public void setNewDevServiceApiFields(final List<DevServiceApiField> newDevServiceApiFields) {
		this.newDevServiceApiFields = newDevServiceApiFields;
	}
}
