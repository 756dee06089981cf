/*
 * Carries four string values, serviceId, apiVersion, zoneId and capacity, with a getter and a
 * setter for each and no other logic.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

public class PoaApiCacheZone {

    private String serviceId;
    private String apiVersion;
    private String zoneId;
    /**
     * Capacity is held as text, and no parsing or range check happens in this class.
     */
    private String capacity;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
}
