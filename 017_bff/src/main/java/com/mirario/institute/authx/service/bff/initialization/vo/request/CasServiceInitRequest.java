/*
 * Carries the JSON body for CAS service initialization, holding the values that
 * CasInitializationService copies into a remote service-create request. It is a plain bean of
 * private fields with getters and setters. The Swagger annotations only describe the fields in the
 * API docs; nothing here enforces the required flags or checks formats.
 */
package com.mirario.institute.authx.service.bff.initialization.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

public class CasServiceInitRequest implements IApiRequest {
    /**
     * Pins the Java serialization version id; changing it breaks reading of instances serialized
     * with the old value.
     */
    private static final long serialVersionUID = -1149339939974736703L;

    @ApiModelProperty(value = "应用标识", required = true)
    private String applicationId;

    /**
     * Given as a bare host name or an IP address with an optional port, with no scheme or path.
     */
    @ApiModelProperty(value = "应用域，如: demo.xxx.edu.cn, 192.168.0.1:8080", required = true)
    private String applicationDomain;

    @ApiModelProperty(value = "名称", required = true)
    private String name;

    /**
     * The only field documented as optional; it may arrive null and is forwarded as is.
     */
    @ApiModelProperty(value = "描述", required = false)
    private String description;

    @ApiModelProperty(value = "访问地址", required = true)
    private String informationUrl;

    @ApiModelProperty(value = "单点注销地址", required = true)
    private String logoutUrl;

    /**
     * A pattern for matching service addresses, written in regular-expression form as the doc
     * example shows, with a host followed by (.*) standing for any path.
     */
    @ApiModelProperty(value = "匹配地址，如: http://demo.xxx.edu.cn/(.*)", required = true)
    private String serviceId;

    /**
     * The five flags below are boxed Booleans, so a missing key yields null rather than false;
     * dataType only tells the docs to show them as boolean.
     */
    @ApiModelProperty(value = "是否启用", required = true, dataType = "boolean")
    private Boolean enabled;

    @ApiModelProperty(value = "是否支持单点登录", required = true, dataType = "boolean")
    private Boolean ssoEnabled;

    @ApiModelProperty(value = "是否返回IDToken", required = true, dataType = "boolean")
    private Boolean idTokenEnabled;

    @ApiModelProperty(value = "是否返回JWT格式票据", required = true, dataType = "boolean")
    private Boolean jwtAsServiceTicket;

    @ApiModelProperty(value = "是否适配认证V4", required = true, dataType = "boolean")
    private Boolean adaptV4Product;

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
     * Also used by the service as the friendly name of the created CAS service.
     */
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

    public Boolean getIdTokenEnabled() {
        return idTokenEnabled;
    }

    public void setIdTokenEnabled(Boolean idTokenEnabled) {
        this.idTokenEnabled = idTokenEnabled;
    }

    public Boolean getJwtAsServiceTicket() {
        return jwtAsServiceTicket;
    }

    public void setJwtAsServiceTicket(Boolean jwtAsServiceTicket) {
        this.jwtAsServiceTicket = jwtAsServiceTicket;
    }

    public Boolean getAdaptV4Product() {
        return adaptV4Product;
    }

    public void setAdaptV4Product(Boolean adaptV4Product) {
        this.adaptV4Product = adaptV4Product;
    }
}
