/*
 * Wraps a list of field extension-rule models as one request body. The list is stored as given and
 * stays null if the body omits it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldModRulesModel;

import java.util.List;

/**
 *
 * 设置字段扩展规则
 *
 */

public class FrontDevServiceApiFieldModRulesRequest {
    // 模型列表
    private List<DevServiceApiFieldModRulesModel> models;

    public List<DevServiceApiFieldModRulesModel> getModels() {
        return models;
    }

    public void setModels(List<DevServiceApiFieldModRulesModel> models) {
        this.models = models;
    }
}
