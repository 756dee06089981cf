/*
 * Carries a service's per-item settings as two string-keyed maps, one of scope settings and one of
 * API settings. It is a plain holder with getters and setters and does no validation.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeSettingModel;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.Map;

/**
 * @description 服务资源配置请求
 **/
public class FrontDevServiceSpecSettingRequest implements IApiRequest {

    private static final long serialVersionUID = 2008514901309467427L;

    /**
     * Null until set, so code that reads it must handle a request that sent no scope settings.
     */
    private Map<String, DevServiceScopeSettingModel> scopeSettings;

    /**
     * Also null by default, independently of scopeSettings.
     */
    private Map<String, DevServiceApiSettingModel> apiSettings;

    public Map<String, DevServiceScopeSettingModel> getScopeSettings() {
        return scopeSettings;
    }

    public Map<String, DevServiceApiSettingModel> getApiSettings() {
        return apiSettings;
    }

    public void setScopeSettings(final Map<String, DevServiceScopeSettingModel> scopeSettings) {
        this.scopeSettings = scopeSettings;
    }

    public void setApiSettings(final Map<String, DevServiceApiSettingModel> apiSettings) {
        this.apiSettings = apiSettings;
    }
}
