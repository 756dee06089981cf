/*
 * Flat, serializable record of an identity type and its parent's id, code and name. convertFromMap
 * copies values from a loosely typed map into the fields, converting text, booleans and numbers,
 * and the accessors give plain field access.
 */
package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;
import java.util.Map;

public class IdentityTypeDTO implements Serializable {
    private static final long serialVersionUID = 60491997244221474L;

    /**
     * Returns null for a null map; each key present with a non-null value is converted and copied,
     * while missing keys leave their field null.
     */
    public static IdentityTypeDTO convertFromMap(Map map) {
        if (map == null) {
            return null;
        }

        IdentityTypeDTO identityTypeDTO = new IdentityTypeDTO();
        if (map.containsKey("id") && map.get("id") != null) {
            identityTypeDTO.setId(String.valueOf(map.get("id")));
        }
        if (map.containsKey("code") && map.get("code") != null) {
            identityTypeDTO.setCode(String.valueOf(map.get("code")));
        }
        if (map.containsKey("name") && map.get("name") != null) {
            identityTypeDTO.setName(String.valueOf(map.get("name")));
        }
        // Any value other than text equal to "true", ignoring case, gives false, for example the
        // number 1.
        if (map.containsKey("enable") && map.get("enable") != null) {
            identityTypeDTO.setEnable(Boolean.valueOf(String.valueOf(map.get("enable"))));
        }
        // A non-integer value such as 2.0 or "abc" throws NumberFormatException and no object is
        // returned.
        if (map.containsKey("sort") && map.get("sort") != null) {
            identityTypeDTO.setSort(Long.valueOf(String.valueOf(map.get("sort"))));
        }
        // The parent id comes from key "parentIdentityTypeId", but the parent code and name come
        // from the shorter keys "parentCode" and "parentName", so a map using
        // "parentIdentityTypeCode" leaves that field null.
        if (map.containsKey("parentIdentityTypeId") && map.get("parentIdentityTypeId") != null) {
            identityTypeDTO.setParentIdentityTypeId(String.valueOf(map.get("parentIdentityTypeId")));
        }
        if (map.containsKey("parentCode") && map.get("parentCode") != null) {
            identityTypeDTO.setParentIdentityTypeCode(String.valueOf(map.get("parentCode")));
        }
        if (map.containsKey("parentName") && map.get("parentName") != null) {
            identityTypeDTO.setParentIdentityTypeName(String.valueOf(map.get("parentName")));
        }
        return identityTypeDTO;
    }


    /**
     * Starts as false; the converter never assigns it.
     */
    private Boolean deleted = false;

    private String id;

    private String code;

    private String name;

    private Boolean enable;

    private Long sort;

    /**
     * Flat copy of the parent type's identity; all three stay null when the map has no parent
     * keys.
     */
    private String parentIdentityTypeId;
    private String parentIdentityTypeCode;
    private String parentIdentityTypeName;

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public String getParentIdentityTypeId() {
        return parentIdentityTypeId;
    }

    public void setParentIdentityTypeId(String parentIdentityTypeId) {
        this.parentIdentityTypeId = parentIdentityTypeId;
    }

    public String getParentIdentityTypeCode() {
        return parentIdentityTypeCode;
    }

    public void setParentIdentityTypeCode(String parentIdentityTypeCode) {
        this.parentIdentityTypeCode = parentIdentityTypeCode;
    }

    public String getParentIdentityTypeName() {
        return parentIdentityTypeName;
    }

    public void setParentIdentityTypeName(String parentIdentityTypeName) {
        this.parentIdentityTypeName = parentIdentityTypeName;
    }
}
