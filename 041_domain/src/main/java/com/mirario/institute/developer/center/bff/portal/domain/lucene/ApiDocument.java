/*
 * Holds the Lucene fields for one indexed API entry; they are built once in the constructor and
 * read through getters by ApiLuceneSearchEngine.addDocument. StringField values are indexed as one
 * unanalysed token for exact matching, and TextField values go through the analyzer for word
 * search. Every field is stored, so search results carry the original values. Tags and fields
 * become repeated fields under a shared name, one per non-blank entry.
 */
package com.mirario.institute.developer.center.bff.portal.domain.lucene;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;

public class ApiDocument {

    private final StringField id; // lucene document's id will be updated with this id
    private final StringField useStatus;
    private final StringField operationId;
    private final TextField summary;
    private final TextField description;
    private final StringField serviceId;
    private final TextField serviceName;
    private final StringField apiVersion;
    private final TextField scope;
    private final TextField scopeDesc;
    private final List<StringField> tags;
    private final List<StringField> fields;

    public ApiDocument(
            String id,
            String useStatus,
            String operationId,
            String summary,
            String description,
            String serviceId,
            String serviceName,
            String apiVersion,
            String scope,
            String scopeDesc,
            String[] tags,
            String[] fields
            ) {
        // id, useStatus, operationId, serviceId, serviceName and apiVersion are passed through
        // without a null check. By contrast, summary, description and scopeDesc fall back to an
        // empty string.
        this.id = new StringField("id", id, Field.Store.YES);
        this.useStatus = new StringField("useStatus", useStatus, Field.Store.YES);
        this.operationId = new StringField("operationId", operationId, Field.Store.YES);
        this.summary = new TextField("summary", summary == null ? "" : summary, Field.Store.YES);
        this.description = new TextField("description", description == null ? "" : description, Field.Store.YES);
        this.serviceId = new StringField("serviceId", serviceId, Field.Store.YES);
        this.serviceName = new TextField("serviceName", serviceName, Field.Store.YES);
        this.apiVersion = new StringField("apiVersion", apiVersion, Field.Store.YES);
        // scope must not be null, since replace is called on it. Colons become underscores before
        // indexing, e.g. "api:read" is stored as "api_read".
        this.scope = new TextField("scope", scope.replace(":", "_"), Field.Store.YES);
        this.scopeDesc = new TextField("scopeDesc", scopeDesc == null ? "" : scopeDesc, Field.Store.YES);
        this.tags = new ArrayList<>();
        // tags and fields must be non-null arrays, and blank entries are dropped, so {"taga", " ",
        // ""} yields a single tags field, taga.
        for (String tag : tags) {
            if (!StringUtils.isBlank(tag)) {
                this.tags.add(new StringField("tags", tag, Field.Store.YES));
            }
        }
        this.fields = new ArrayList<>();
        for (String field : fields) {
            if (!StringUtils.isBlank(field)) {
                this.fields.add(new StringField("fields", field, Field.Store.YES));
            }
        }
    }

    public StringField getId() {
        return id;
    }

    public StringField getUseStatus() {
        return useStatus;
    }

    public StringField getOperationId() {
        return operationId;
    }

    public TextField getSummary() {
        return summary;
    }

    public TextField getDescription() {
        return description;
    }

    public StringField getServiceId() {
        return serviceId;
    }

    public TextField getServiceName() {
        return serviceName;
    }

    public StringField getApiVersion() {
        return apiVersion;
    }

    public TextField getScope() {
        return scope;
    }

    public TextField getScopeDesc() {
        return scopeDesc;
    }

    /**
     * Returns the internal list itself, and the same field objects go into every Document built
     * from this instance.
     */
    public List<StringField> getTags() {
        return tags;
    }

    public List<StringField> getFields() {
        return fields;
    }

}
