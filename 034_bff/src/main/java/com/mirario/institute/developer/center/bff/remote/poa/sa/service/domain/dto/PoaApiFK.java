/*
 * Immutable key that identifies an API by service id, API version and edit version, with
 * value-based equality so it can serve as a map key or set element.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.dto;

import java.util.Objects;
import java.util.StringJoiner;

public class PoaApiFK {
    private final String serviceId;
    private final String apiVersion;
    private final long editVersion;

    /**
     * This two-argument form sets the edit version to 0, so the key equals one built with an
     * explicit 0 and the same other fields.
     */
    public PoaApiFK(String serviceId, String apiVersion) {
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.editVersion = 0L;
    }


    public PoaApiFK(String serviceId, String apiVersion, long editVersion) {
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.editVersion = editVersion;
    }


    public String getServiceId() {
        return serviceId;
    }


    public String getApiVersion() {
        return apiVersion;
    }

    public long getEditVersion() {
        return editVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PoaApiFK key = (PoaApiFK) o;
        // editVersion is a long, so Objects.equals boxes both sides and compares their values; the
        // string fields may be null, and two nulls compare as equal.
        return Objects.equals(serviceId, key.serviceId) &&
                Objects.equals(apiVersion, key.apiVersion) &&
                Objects.equals(editVersion, key.editVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, editVersion);
    }


    @Override
    public String toString() {
        return new StringJoiner(", ", PoaApiFK.class.getSimpleName() + "[", "]")
                .add("serviceId='" + serviceId + "'")
                .add("apiVersion='" + apiVersion + "'")
                .add("editVersion='" + editVersion + "'")
                .toString();
    }
}
