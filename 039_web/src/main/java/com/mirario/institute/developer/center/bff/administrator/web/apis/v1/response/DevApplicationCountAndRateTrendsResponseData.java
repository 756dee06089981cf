/*
 * Holds a count-and-rate trends result for the response. The class extends
 * DevApplicationCountAndRateTrendsModel, so of() makes an empty instance and build() fills it from
 * a domain model. build() returns the same object, so the two calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationCountAndRateTrendsModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;

import org.springframework.beans.BeanUtils;

public class DevApplicationCountAndRateTrendsResponseData extends DevApplicationCountAndRateTrendsModel implements IApiCreateResponseData {

    private static final long serialVersionUID = -3279437696977280681L;

    public static DevApplicationCountAndRateTrendsResponseData of() {
        return new DevApplicationCountAndRateTrendsResponseData();
    }

    /**
     * Spring's BeanUtils.copyProperties matches properties by name and readable/writable type. It
     * copies references, not deep copies. A null source throws an exception.
     */
    public DevApplicationCountAndRateTrendsResponseData build(DevApplicationCountAndRateTrendsModel devApplicationCountAndRateTrendsModel) {
        BeanUtils.copyProperties(devApplicationCountAndRateTrendsModel, this);
        return this;
    }

}
