/*
 * One node in a tree of schema descriptions: items holds a single child node and properties holds
 * named children in insertion order, and each child can nest further.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.LinkedHashMap;

public class SchemaNode {
    private String title;
    /**
     * Free text; nothing here ties a type value to whether items or properties is set.
     */
    private String type;
    private SchemaNode items;
    private LinkedHashMap<String, SchemaNode> properties;

    /**
     * Stored as given; nothing here derives it from the node's position in the tree.
     */
    private String jsonpath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SchemaNode getItems() {
        return items;
    }

    public void setItems(SchemaNode items) {
        this.items = items;
    }

    public LinkedHashMap<String, SchemaNode> getProperties() {
        return properties;
    }

    public void setProperties(LinkedHashMap<String, SchemaNode> properties) {
        this.properties = properties;
    }

    public String getJsonpath() {
        return jsonpath;
    }

    public void setJsonpath(String jsonpath) {
        this.jsonpath = jsonpath;
    }
}
