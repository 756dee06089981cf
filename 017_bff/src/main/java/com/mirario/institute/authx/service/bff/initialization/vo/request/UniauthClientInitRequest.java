/*
 * Carries the JSON body for Uniauth client initialization, which UniauthInitializationService
 * unpacks field by field into a createClient call. Only the client id and name are documented as
 * required, and the rest are optional. The annotations only feed the API docs, so no field is
 * validated here.
 */
package com.mirario.institute.authx.service.bff.initialization.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class UniauthClientInitRequest implements IApiRequest {
    private static final long serialVersionUID = 6872354847875790998L;

    @ApiModelProperty(value = "应用标识", required = true)
    private String clientId;

    @ApiModelProperty(value = "名称", required = true)
    private String clientName;

    /**
     * Takes a host, optionally with a port, not a full URL.
     */
    @ApiModelProperty(value = "回调域，如: demo.xxx.edu.cn, 192.168.0.1:8080", required = false)
    private String callbackHost;

    /**
     * The rule that this address must match the callback host is only documented; nothing in this
     * class checks it.
     */
    @ApiModelProperty(value = "单点注销地址，必须和回调域匹配", required = false)
    private String logoutCallback;

    /**
     * Boolean options are boxed, so leaving one out of the JSON leaves null, which is forwarded
     * unchanged to client creation.
     */
    @ApiModelProperty(value = "是否启用CAS协议", required = false, dataType = "boolean")
    private Boolean casEnabled;

    @ApiModelProperty(value = "是否启用IdToken协议", required = false, dataType = "boolean")
    private Boolean idTokenEnabled;

    /**
     * The list setters and getters keep and return the same list object, so changes a caller makes
     * to it after setting it show through.
     */
    @ApiModelProperty(value = "idtoken的接受者", required = false)
    private List<String> idtokenAud;

    @ApiModelProperty(value = "是否启用API接口", required = false, dataType = "boolean")
    private Boolean apiKeyEnabled;

    /**
     * Scope strings follow a colon-separated form such as v1:login:sms. The documented list names
     * the scopes that may be requested, but values are passed on without being checked against it.
     */
    @ApiModelProperty(value = "请求开通的API Scopes，可申请清单：{v1:uiConfig:get -> UI配置读取, v1:login -> 通用登录接口, v1:login:local -> 密码登录接口, v1:login:sms -> 短信验证码登录接口, v1:login:sns:1st -> SNS账号登录（第一方应用）接口, v1:login:sns:3rd -> SNS账号登录（第三方应用）接口, v1:login:sns -> SNS账号绑定接口, v1:sns:unbind -> SNS账号解绑接口}", required = false)
    private List<String> apiScopes;

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientName(final String clientName) {
        this.clientName = clientName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setCallbackHost(final String callbackHost) {
        this.callbackHost = callbackHost;
    }

    public String getCallbackHost() {
        return callbackHost;
    }

    public void setLogoutCallback(final String logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public String getLogoutCallback() {
        return logoutCallback;
    }

    public void setCasEnabled(final Boolean casEnabled) {
        this.casEnabled = casEnabled;
    }

    public Boolean getCasEnabled() {
        return casEnabled;
    }

    public void setIdTokenEnabled(final Boolean idTokenEnabled) {
        this.idTokenEnabled = idTokenEnabled;
    }

    public Boolean getIdTokenEnabled() {
        return idTokenEnabled;
    }

    public void setIdtokenAud(final List<String> idtokenAud) {
        this.idtokenAud = idtokenAud;
    }

    public List<String> getIdtokenAud() {
        return idtokenAud;
    }

    public void setApiKeyEnabled(final Boolean apiKeyEnabled) {
        this.apiKeyEnabled = apiKeyEnabled;
    }

    public Boolean getApiKeyEnabled() {
        return apiKeyEnabled;
    }

    public void setApiScopes(final List<String> apiScopes) {
        this.apiScopes = apiScopes;
    }

    public List<String> getApiScopes() {
        return apiScopes;
    }

}
