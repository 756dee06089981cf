/*
 * Wraps a list of field-authorization enable models as one request body. The list is null when the
 * body omits it, and it is stored as given, with no size or content checks.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldAuthzEnableModel;

import java.util.List;

public class FrontDevServiceApiFieldAuthzEnableRequest {

    // list --> model.DevServiceApiFieldAuthzEnableModel
    private List<DevServiceApiFieldAuthzEnableModel> models;

    public List<DevServiceApiFieldAuthzEnableModel> getModels() {
        return models;
    }

    public void setModels(List<DevServiceApiFieldAuthzEnableModel> models) {
        this.models = models;
    }
}
