/*
 * Serializable result item for API similarity detection. It holds the same API description fields
 * as DevServiceApiMessage plus the owning service name and the scope identifier and name. Unlike
 * DevServiceApiMessage, it has no computed URL, rate limit, cache, trial-run fields or nested
 * suggestions, so it cannot recurse. Every accessor only stores and returns a reference, with no
 * validation or defaults.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DevServiceApiSuggest implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized instances stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = -2611523945121640818L;
    private String id;// 对应poa_api_message主键
    private String serviceId;// 服务ID
    private String apiVersion;// API规范中版本号
    private String scopeId;// 权限标识符
    private String operationId;// 接口名称-用于生成代码中的方法名
    private String summary;// 页面上显示的接口名称
    private String description;// 接口描述
    /**
     * Stored as given, with no case normalization or check against the listed methods.
     */
    private String method;// 请求方法类型大写 POST PUT DELETE GET
    private String path;// API地址
    private String tags;// 标签，用于分组
    private String apiMeta;// API元数据，用于标识API属性的，例如：组等信息
    private String apiExternalInfo;//对外服务配置信息
    /**
     * Boxed Boolean: null means not configured, which a caller must handle before unboxing.
     */
    private Boolean apiFieldAuthzEnabled;// 是否启用字段授权
    private String apiQueryRules;// 查询条件配置
    /**
     * Structured rules object, while query rules and external info remain unparsed Strings.
     */
    private PoaApiFieldModRules apiFieldModRules;// 所有字段管脱规则信息
    /**
     * Kept by reference; getDevServiceApiFields hands back the same list, so edits by a caller
     * affect this item.
     */
    private List<DevServiceApiField> devServiceApiFields;// 所有字段信息
    /**
     * Free-form string map stored as passed in, not copied.
     */
    private Map<String, String> rule;
    /**
     * Set only through setServiceName; it is not derived from serviceId here, so the two can
     * disagree if filled separately.
     */
    private String serviceName;// 服务名称
    /**
     * Stays null unless setEditVersion is called.
     */
    private String editVersion;// 修改分支迭代版本，默认为空
    /**
     * Independent of scopeId; nothing in this class links the two, so each must be filled on its
     * own.
     */
    private String scope;//该接口对应的scope的文件标识符
    /**
     * Display name that pairs with scope and is likewise filled only through its setter.
     */
    private String scopeDescription;//该接口对应的scope名称

    public String getId() {
        return id;
    }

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

    public List<DevServiceApiField> getDevServiceApiFields() {
        return devServiceApiFields;
    }

    public Map<String, String> getRule() {
        return rule;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getEditVersion() {
        return editVersion;
    }

    /**
     * Returns null when no scope has been set.
     */
    public String getScope() {
        return scope;
    }

    public String getScopeDescription() {
        return scopeDescription;
    }

    public void setId(final String id) {
        this.id = id;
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

    /**
     * Stores the reference directly; a null argument is accepted.
     */
    public void setDevServiceApiFields(final List<DevServiceApiField> devServiceApiFields) {
        this.devServiceApiFields = devServiceApiFields;
    }

    public void setRule(final Map<String, String> rule) {
        this.rule = rule;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setEditVersion(final String editVersion) {
        this.editVersion = editVersion;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    public void setScopeDescription(final String scopeDescription) {
        this.scopeDescription = scopeDescription;
    }
}
