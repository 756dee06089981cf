/*
 * Holds a two-level ordered map of service messages within business domains, on top of the
 * ABaseEntity fields, so it can be serialized as one value.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DevServiceInBusinessDomainModel extends ABaseEntity implements Serializable {

    private static final long serialVersionUID = -3021615600591414867L;

    /**
     * The outer and inner LinkedHashMaps both keep insertion order, so keys come back in the order
     * they were put. The setter and getter hand over the same nested maps, not copies.
     */
    private LinkedHashMap<String, LinkedHashMap<String,String>> serviceMessageInBusinessDomain;

    public void setServiceMessageInBusinessDomain(final LinkedHashMap<String, LinkedHashMap<String, String>> serviceMessageInBusinessDomain) {
        this.serviceMessageInBusinessDomain = serviceMessageInBusinessDomain;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getServiceMessageInBusinessDomain() {
        return serviceMessageInBusinessDomain;
    }
}
