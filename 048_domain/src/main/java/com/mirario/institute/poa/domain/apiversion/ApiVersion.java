/*
 * Holds one version of a service's API with a published flag, and derives a Key from the service
 * id and version to identify it in maps and sets. Key equality and hashing cover only these two
 * strings, so two ApiVersion objects that differ only in the published flag have equal keys.
 */
package com.mirario.institute.poa.domain.apiversion;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * One version of a service's API and whether it is published.
 */
public class ApiVersion {

    private String serviceId;
    private String version;
    private boolean published;

    /**
     * Builds a key without an ApiVersion instance; because the Key constructor is private, this
     * method and key() are the ways to obtain one.
     */
    public static Key key(String serviceId, String version) {
        return new Key(serviceId, version);
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * Returns a new Key on each call, built from the current fields, so a key taken before
     * setServiceId or setVersion does not follow later changes.
     */
    public Key key() {
        return new Key(this.serviceId, this.version);
    }

    /**
     * Identity of an API version: service id and version.
     */
    public static class Key {
        private final String serviceId;
        private final String version;

        private Key(String serviceId, String version) {
            this.serviceId = serviceId;
            this.version = version;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            // Objects.equals lets a null service id or version equal another null.
            return Objects.equals(serviceId, key.serviceId) && Objects.equals(version, key.version);
        }

        @Override
        public int hashCode() {
            return Objects.hash(serviceId, version);
        }

        @Override
        public String toString() {
            return new StringJoiner(", ", Key.class.getSimpleName() + "[", "]")
                    .add("serviceId='" + serviceId + "'")
                    .add("version='" + version + "'")
                    .toString();
        }
    }
}
