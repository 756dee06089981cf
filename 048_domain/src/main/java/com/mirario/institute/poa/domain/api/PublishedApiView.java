/*
 * Immutable read model for one published API operation: its key, HTTP method, path, scope and the
 * origin of its service. Instances are made through the nested Builder, which collects fields one
 * at a time and passes them to the constructor in its parameter order. Equality and hashing cover
 * all five fields.
 */
package com.mirario.institute.poa.domain.api;

import java.util.Objects;
import java.util.StringJoiner;

public class PublishedApiView {

    private final Api.Key key;
    private final ApiMethod method;
    private final String scope;
    private final String path;
    private final String origin;

    /**
     * No field is checked, so any may be null; equals, hashCode and toString all tolerate that.
     */
    public PublishedApiView(Api.Key key, ApiMethod method, String scope, String path, String origin) {
        this.key = key;
        this.method = method;
        this.scope = scope;
        this.path = path;
        this.origin = origin;
    }

    public Api.Key getKey() {
        return key;
    }

    public ApiMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getOrigin() {
        return origin;
    }

    public String getScope() { return scope; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PublishedApiView api = (PublishedApiView) o;
        return Objects.equals(key, api.key) && method == api.method && Objects.equals(scope, api.scope) && Objects.equals(path, api.path) && Objects.equals(origin, api.origin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, method, scope, path, origin);
    }

    @Override
    public String toString() {
        // Produces, for example, PublishedApiView[key=..., method=GET, scope='read',
        // path='/items', origin='o'], quoting only the string fields.
        return new StringJoiner(", ", PublishedApiView.class.getSimpleName() + "[", "]")
                .add("key=" + key)
                .add("method=" + method)
                .add("scope='" + scope + "'")
                .add("path='" + path + "'")
                .add("origin='" + origin + "'")
                .toString();
    }

    /**
     * Each setter overwrites its field and returns the same builder, unset fields stay null, and
     * build can be called repeatedly, with each call making a new view from the current values.
     */
    public static class Builder {

        private Api.Key key;
        private ApiMethod method;
        private String scope;
        private String path;
        private String origin;

        public Builder key(Api.Key key) {
            this.key = key;
            return this;
        }

        public Builder method(ApiMethod method) {
            this.method = method;
            return this;
        }

        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder origin(String origin) {
            this.origin = origin;
            return this;
        }

        public PublishedApiView build() {
            // Arguments follow the constructor's order, scope before path and origin, not the
            // order in which the fields were set.
            return new PublishedApiView(key, method, scope, path, origin);
        }
    }

}
