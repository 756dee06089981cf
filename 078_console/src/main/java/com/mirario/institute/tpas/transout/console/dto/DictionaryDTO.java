/*
 * Flat, serializable record of one dictionary entry, with its own fields plus copies of its type's
 * and parent entry's id, code and name. convertFromMap builds it from a loosely typed map, and the
 * getters and setters give plain field access.
 */
package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;
import java.util.Map;

public class DictionaryDTO implements Serializable {
    private static final long serialVersionUID = -5891710267171462534L;

    /**
     * Returns null for a null map; otherwise each field is filled only when its key is present
     * with a non-null value, so an empty map gives an object whose fields are all null except
     * deleted.
     */
    public static DictionaryDTO convertFromMap(Map map) {
        if (map == null) {
            return null;
        }

        DictionaryDTO dictionaryDTO = new DictionaryDTO();
        // String.valueOf accepts any value type, so a numeric id 42 becomes "42".
        if (map.containsKey("id") && map.get("id") != null) {
            dictionaryDTO.setId(String.valueOf(map.get("id")));
        }
        if (map.containsKey("code") && map.get("code") != null) {
            dictionaryDTO.setCode(String.valueOf(map.get("code")));
        }
        if (map.containsKey("name") && map.get("name") != null) {
            dictionaryDTO.setName(String.valueOf(map.get("name")));
        }
        if (map.containsKey("enable") && map.get("enable") != null) {
            // Boolean.valueOf yields true only for text equal to "true", ignoring case, so 1,
            // "yes" or "Y" all become false rather than failing.
            dictionaryDTO.setEnable(Boolean.valueOf(String.valueOf(map.get("enable"))));
        }
        if (map.containsKey("sort") && map.get("sort") != null) {
            // Long.valueOf needs an integer in text form: 7 or "7" parse, but a Double 7.0 becomes
            // "7.0" and throws NumberFormatException, which aborts the whole conversion.
            dictionaryDTO.setSort(Long.valueOf(String.valueOf(map.get("sort"))));
        }
        if (map.containsKey("dictionaryTypeId") && map.get("dictionaryTypeId") != null) {
            dictionaryDTO.setDictionaryTypeId(String.valueOf(map.get("dictionaryTypeId")));
        }
        if (map.containsKey("dictionaryTypeCode") && map.get("dictionaryTypeCode") != null) {
            dictionaryDTO.setDictionaryTypeCode(String.valueOf(map.get("dictionaryTypeCode")));
        }
        if (map.containsKey("dictionaryTypeName") && map.get("dictionaryTypeName") != null) {
            dictionaryDTO.setDictionaryTypeName(String.valueOf(map.get("dictionaryTypeName")));
        }
        if (map.containsKey("parentDictionaryId") && map.get("parentDictionaryId") != null) {
            dictionaryDTO.setParentDictionaryId(String.valueOf(map.get("parentDictionaryId")));
        }
        if (map.containsKey("parentDictionaryCode") && map.get("parentDictionaryCode") != null) {
            dictionaryDTO.setParentDictionaryCode(String.valueOf(map.get("parentDictionaryCode")));
        }
        if (map.containsKey("parentDictionaryName") && map.get("parentDictionaryName") != null) {
            dictionaryDTO.setParentDictionaryName(String.valueOf(map.get("parentDictionaryName")));
        }
        return dictionaryDTO;
    }

    /**
     * Starts as false and convertFromMap never sets it, so only a caller using setDeleted changes
     * it.
     */
    private Boolean deleted = false;

    private String id;

    private String code;

    private String name;

    private Boolean enable;

    private Long sort;

    /**
     * Copies of the owning dictionary type's identity, kept flat here instead of holding a
     * DictionaryTypeDTO.
     */
    private String dictionaryTypeId;
    private String dictionaryTypeCode;
    private String dictionaryTypeName;

    /**
     * Copies of the parent entry's identity; null in all three for an entry whose map carries no
     * parent keys.
     */
    private String parentDictionaryId;
    private String parentDictionaryCode;
    private String parentDictionaryName;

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

    public String getDictionaryTypeId() {
        return dictionaryTypeId;
    }

    public void setDictionaryTypeId(String dictionaryTypeId) {
        this.dictionaryTypeId = dictionaryTypeId;
    }

    public String getDictionaryTypeCode() {
        return dictionaryTypeCode;
    }

    public void setDictionaryTypeCode(String dictionaryTypeCode) {
        this.dictionaryTypeCode = dictionaryTypeCode;
    }

    public String getDictionaryTypeName() {
        return dictionaryTypeName;
    }

    public void setDictionaryTypeName(String dictionaryTypeName) {
        this.dictionaryTypeName = dictionaryTypeName;
    }

    public String getParentDictionaryId() {
        return parentDictionaryId;
    }

    public void setParentDictionaryId(String parentDictionaryId) {
        this.parentDictionaryId = parentDictionaryId;
    }

    public String getParentDictionaryCode() {
        return parentDictionaryCode;
    }

    public void setParentDictionaryCode(String parentDictionaryCode) {
        this.parentDictionaryCode = parentDictionaryCode;
    }

    public String getParentDictionaryName() {
        return parentDictionaryName;
    }

    public void setParentDictionaryName(String parentDictionaryName) {
        this.parentDictionaryName = parentDictionaryName;
    }
}
