/*
 * Serializable value holder that pairs a prefix string with a policy string; it has only getters
 * and setters, and both fields start as null.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity;

import java.io.Serializable;

public class FilePolicy implements Serializable {

    private static final long serialVersionUID = -4249000080331425471L;

    private String prefix;

    private String policy;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
