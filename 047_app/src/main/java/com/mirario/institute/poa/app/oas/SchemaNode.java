/*
 * Models a business object as a tree of typed nodes, built either by the static factories or one
 * level at a time from a Swagger Schema. Object nodes keep named children in insertion order, and
 * array nodes keep one items child. After the tree is assembled, calling refreshJsonpath on the
 * root walks it with one shared StringBuilder: each step is appended before descending and cut
 * back afterwards, and the resulting JSONPath is stored on each node reached. Equality and hashing
 * cover the whole subtree, jsonpath included.
 */
package com.mirario.institute.poa.app.oas;

import io.swagger.v3.oas.models.media.Schema;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;

/**
 * 业务对象模型类
 */
public class SchemaNode {
    /**
     * Defaults to an empty string, but newNodeShallow overwrites it with null when the Schema has
     * no title.
     */
    private String title = "";
    /**
     * Stays null for a node created directly, or from a Schema whose type string is not one of the
     * six recognised ones.
     */
    private SchemaType type;
    /**
     * Insertion-ordered, so refreshJsonpath visits fields, and toString prints them, in the order
     * they were added.
     */
    private LinkedHashMap<String, SchemaNode> properties = new LinkedHashMap<>();
    private SchemaNode items;
    private String jsonpath = "";

    public static SchemaNode newNode(SchemaType type) {
        return newNode(type, "");
    }

    public static SchemaNode newNode(SchemaType type, String title) {
        SchemaNode node = new SchemaNode();
        node.setType(type);
        node.setTitle(title);
        return node;
    }

    public static SchemaNode newNode(SchemaType type, String title, String jsonpath) {
        SchemaNode node = new SchemaNode();
        node.setType(type);
        node.setTitle(title);
        node.setJsonpath(jsonpath);
        return node;
    }

    public static SchemaNode newArrayNode(String title, String jsonpath, SchemaNode items) {
        SchemaNode node = new SchemaNode();
        node.setType(SchemaType.Array);
        node.setTitle(title);
        node.setJsonpath(jsonpath);
        node.setItems(items);
        return node;
    }

    public static SchemaNode newObjectNode(String title, String jsonpath, Object ...propValues) {
        SchemaNode node = new SchemaNode();
        node.setType(SchemaType.Object);
        node.setTitle(title);
        node.setJsonpath(jsonpath);

        // propValues alternates field name and field node
        for (int i=0; i<propValues.length; i+=2) {
            String field = (String) propValues[i];
            SchemaNode fieldNode = (SchemaNode) propValues[i + 1];
            node.addProperty(field, fieldNode);
        }
        return node;
    }

    /**
     * 浅层处理.只处理当前层,不递归处理子Schema
     * @return 构建后的节点
     */
    public static SchemaNode newNodeShallow(Schema schema) {
        if (schema == null) return null;

        SchemaNode node = new SchemaNode();
        // A non-empty properties map makes the node an Object whatever its type string says. A
        // null or unrecognised type leaves type null. Child properties and items are not copied.
        if ("object".equals(schema.getType()) || MapUtils.isNotEmpty(schema.getProperties())) {
            node.setType(SchemaType.Object);
        } else if ("array".equals(schema.getType())) {
            node.setType(SchemaType.Array);
        } else if ("integer".equals(schema.getType())) {
            node.setType(SchemaType.Integer);
        } else if ("string".equals(schema.getType())) {
            node.setType(SchemaType.String);
        } else if ("number".equals(schema.getType())) {
            node.setType(SchemaType.Number);
        } else if ("boolean".equals(schema.getType())) {
            node.setType(SchemaType.Boolean);
        }

        node.setTitle(schema.getTitle());

        return node;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SchemaType getType() {
        return type;
    }

    public void setType(SchemaType type) {
        this.type = type;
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

    public void addProperty(String field, SchemaNode node) {
        this.properties.put(field, node);
    }

    public SchemaNode getProperty(String field) {
        return this.properties.get(field);
    }

    public SchemaNode getItems() {
        return items;
    }

    public void setItems(SchemaNode items) {
        this.items = items;
    }

    /**
     * 刷新当前的jsonpath
     */
    public void refreshJsonpath() {
        // Scalar or untyped roots return without change, so their jsonpath keeps its current
        // value.
        if (type != SchemaType.Object && type != SchemaType.Array) {
            return;
        }

        StringBuilder prefix = new StringBuilder("$");
        refreshJsonpath(prefix);
    }

    private void refreshJsonpath(StringBuilder prefix) {
        if (type == SchemaType.Object) {
            // Skips the assignment when the prefix ends in [*], meaning this object is an array's
            // items. That node keeps its old jsonpath, while its fields still get paths through
            // the [*] step.
            if (!(prefix.lastIndexOf("[*]") != -1 && prefix.lastIndexOf("[*]") == prefix.length() - 3)) {
                this.jsonpath = prefix.toString();
            }

            // Recording the length lets each field's suffix be cut off before the next is
            // appended, so siblings get $.a and $.b rather than $.a.b.
            int prefixStart = prefix.length();
            for (Map.Entry<String, SchemaNode> entry: this.properties.entrySet()) {
                String field = entry.getKey();
                SchemaNode subSchema = entry.getValue();

                prefix.append('.').append(field);
                subSchema.refreshJsonpath(prefix);
                prefix.delete(prefixStart, prefix.length());
            }
        } else if (type == SchemaType.Array) {
            this.jsonpath = prefix.toString();

            int prefixStart = prefix.length();
            // Example: a root object with array field list, whose items object has field name,
            // gives list $.list and name $.list[*].name.
            prefix.append("[*]");

            // Items that are not objects are never visited, so their jsonpath is not refreshed.
            if (items != null && items.type == SchemaType.Object) {
                items.refreshJsonpath(prefix);
            }

            prefix.delete(prefixStart, prefix.length());
        } else {
            this.jsonpath = prefix.toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SchemaNode that = (SchemaNode) o;
        // Recurses through properties and items. Because jsonpath is compared too, running
        // refreshJsonpath can change whether two trees are equal.
        return Objects.equals(title, that.title) &&
                type == that.type &&
                Objects.equals(properties, that.properties) &&
                Objects.equals(items, that.items) &&
                Objects.equals(jsonpath, that.jsonpath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, type, properties, items, jsonpath);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SchemaNode{");
        sb.append("title='").append(title).append('\'');
        sb.append(", type=").append(type);
        sb.append(", properties=").append(properties);
        sb.append(", items=").append(items);
        sb.append(", jsonpath='").append(jsonpath).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
