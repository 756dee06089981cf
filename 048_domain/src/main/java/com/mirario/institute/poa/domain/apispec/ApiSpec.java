/*
 * Holds the spec text of one edit of a service's API version, plus an immutable Key made of the
 * three fields that identify that edit. The outer class is a mutable bean filled through setters,
 * as the row mapper in ApiSpecRepositoryImpl does. Key carries only the identifying values and
 * never the spec text, so it can name an edit without holding its body.
 */
package com.mirario.institute.poa.domain.apispec;

import java.util.Objects;
import java.util.StringJoiner;

public class ApiSpec {

    private String serviceId;
    private String apiVersion;
    private long editVersion;
    private String oasSpec;

    /**
     * Along with key(), this is the only way to build a Key, because the Key constructor is
     * private.
     */
    public static Key key(String serviceId, String apiVersion, long editVersion) {
        return new Key(serviceId, apiVersion, editVersion);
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

    /**
     * Builds a new Key from the current field values on each call, so a Key taken earlier does not
     * follow later setter changes.
     */
    public Key key() {
        return new Key(this.serviceId, this.apiVersion, this.editVersion);
    }

    /**
     * Compares all four fields, the spec text included, so two specs with the same key but
     * different text are unequal; Key.equals leaves the text out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApiSpec apiSpec = (ApiSpec) o;

        if (editVersion != apiSpec.editVersion) return false;
        if (!Objects.equals(serviceId, apiSpec.serviceId)) return false;
        if (!Objects.equals(apiVersion, apiSpec.apiVersion)) return false;
        return Objects.equals(oasSpec, apiSpec.oasSpec);
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, oasSpec, editVersion);
    }

    /**
     * Includes the whole spec text, so the output grows with the size of the spec.
     */
    @Override
    public String toString() {
        return new StringJoiner(", ", ApiSpec.class.getSimpleName() + "[", "]")
                .add("serviceId='" + serviceId + "'")
                .add("apiVersion='" + apiVersion + "'")
                .add("oasSpec='" + oasSpec + "'")
                .add("editVersion=" + editVersion)
                .toString();
    }

    /**
     * Identity of one spec edit, made only of final fields, so it never changes after
     * construction. Because equals and hashCode cover exactly those three fields, it works as a
     * map or set key.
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

            if (editVersion != key.editVersion) return false;
            if (!Objects.equals(serviceId, key.serviceId)) return false;
            return Objects.equals(apiVersion, key.apiVersion);
        }

        @Override
        public int hashCode() {
            return Objects.hash(serviceId, apiVersion, editVersion);
        }
    }

}
