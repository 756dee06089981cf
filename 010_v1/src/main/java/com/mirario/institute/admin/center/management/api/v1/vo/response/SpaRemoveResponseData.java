/*
 * Builds the response returned after a Spa is removed, holding only an id. The static build fills
 * a new empty instance from the entity through EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

public class SpaRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = -8206487045359486152L;

    private String id;

    /**
     * Private; build is the only factory.
     */
    private SpaRemoveResponseData() {

    }

    public static SpaRemoveResponseData build(Spa entity) {
        SpaRemoveResponseData data = new SpaRemoveResponseData();
        // The cast throws ClassCastException unless copy returns this type or null.
        return (SpaRemoveResponseData) EntityUtils.copy(entity, data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
