/*
 * Kinds a SchemaNode can take, matching the JSON Schema type names.
 */
package com.mirario.institute.poa.app.oas;

public enum SchemaType {
    Object, Array, Integer, String, Boolean, Number,
}
