/*
 * Mutable holder for one spec text, oasSpec, tagged with serviceId, apiVersion and editVersion,
 * plus an immutable nested Key made of those three tags. Two specs are equal only when all four
 * fields match, whereas their keys compare the tags alone, so two specs with different oasSpec
 * text can still share a key.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.Objects;
import java.util.StringJoiner;

public class PoaApiSpec {

    private String serviceId;
    private String apiVersion;
    private long editVersion;
    private String oasSpec;

    /**
     * Lets callers build a lookup key without a spec instance; the Key constructor is private, so
     * keys can only be created from within this class.
     */
    public static PoaApiSpec.Key key(String serviceId, String apiVersion, long editVersion) {
        return new PoaApiSpec.Key(serviceId, apiVersion, editVersion);
    }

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

    public String getOasSpec() {
        return oasSpec;
    }

    public void setOasSpec(String oasSpec) {
        this.oasSpec = oasSpec;
    }

    public long getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(long editVersion) {
        this.editVersion = editVersion;
    }

    public PoaApiSpec.Key key() {
        return new PoaApiSpec.Key(serviceId, apiVersion, editVersion);
    }

    /**
     * Compares every mutable field, so a spec must not be changed while it is held in a hash-based
     * set or used as a map key, or later lookups will miss it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PoaApiSpec apiSpec = (PoaApiSpec) o;
        return editVersion == apiSpec.editVersion && Objects.equals(serviceId, apiSpec.serviceId) && Objects.equals(apiVersion, apiSpec.apiVersion) && Objects.equals(oasSpec, apiSpec.oasSpec);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, oasSpec, editVersion);
    }

    @Override
    public String toString() {
        // Includes the whole oasSpec text, so the output grows with the size of the spec.
        return new StringJoiner(", ", PoaApiSpec.class.getSimpleName() + "[", "]")
                .add("serviceId='" + serviceId + "'")
                .add("apiVersion='" + apiVersion + "'")
                .add("oasSpec='" + oasSpec + "'")
                .add("editVersion=" + editVersion)
                .toString();
    }

    /**
     * Example: serviceId s, apiVersion v1 and editVersion 3 give equal keys whether they come from
     * key() on a spec or from key(s, v1, 3). All fields are final and are set once.
     */
    public static class Key {

        private final String serviceId;
        private final String apiVersion;
        private final long editVersion;

        private Key(String serviceId, String apiVersion, long editVersion) {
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
        public String toString() {
            return new StringJoiner(", ", Key.class.getSimpleName() + "[", "]")
                    .add("serviceId='" + serviceId + "'")
                    .add("apiVersion='" + apiVersion + "'")
                    .add("editVersion=" + editVersion)
                    .toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            return editVersion == key.editVersion && Objects.equals(serviceId, key.serviceId) && Objects.equals(apiVersion, key.apiVersion);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, which keeps the two consistent
            // for use as a map key.
            return Objects.hash(serviceId, apiVersion, editVersion);
        }
    }
}
