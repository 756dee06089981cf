/*
 * Wraps a list of schema-refresh models as one request body. The list is stored as given, with no
 * checks, and stays null when the body leaves it out.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiSchemaRefreshModel;

import java.util.List;

public class FrontDevServiceApiSchemaRefreshRequest {

    // list--> model.DevServiceApiSchemaRefreshModel
    private List<DevServiceApiSchemaRefreshModel> models;

    public List<DevServiceApiSchemaRefreshModel> getModels() {
        return models;
    }

    public void setModels(List<DevServiceApiSchemaRefreshModel> models) {
        this.models = models;
    }

}
