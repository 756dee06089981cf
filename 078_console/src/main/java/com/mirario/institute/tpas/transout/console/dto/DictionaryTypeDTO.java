/*
 * Flat, serializable record of a dictionary type with id, code, name, enable flag and sort order.
 * convertFromMap builds it from a loosely typed map using the same key-by-key rules as
 * DictionaryDTO, and the accessors give plain field access.
 */
package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;
import java.util.Map;

public class DictionaryTypeDTO implements Serializable {
    private static final long serialVersionUID = -2749801486053996038L;

    /**
     * Returns null for a null map; keys absent or mapped to null leave their fields null. enable
     * becomes true only for the text "true" in any case, and a sort such as "3.5" throws
     * NumberFormatException.
     */
    public static DictionaryTypeDTO convertFromMap(Map map) {
        if (map == null) {
            return null;
        }

        DictionaryTypeDTO dictionaryTypeDTO = new DictionaryTypeDTO();
        if (map.containsKey("id") && map.get("id") != null) {
            dictionaryTypeDTO.setId(String.valueOf(map.get("id")));
        }
        if (map.containsKey("code") && map.get("code") != null) {
            dictionaryTypeDTO.setCode(String.valueOf(map.get("code")));
        }
        if (map.containsKey("name") && map.get("name") != null) {
            dictionaryTypeDTO.setName(String.valueOf(map.get("name")));
        }
        if (map.containsKey("enable") && map.get("enable") != null) {
            dictionaryTypeDTO.setEnable(Boolean.valueOf(String.valueOf(map.get("enable"))));
        }
        if (map.containsKey("sort") && map.get("sort") != null) {
            dictionaryTypeDTO.setSort(Long.valueOf(String.valueOf(map.get("sort"))));
        }
        return dictionaryTypeDTO;
    }


    /**
     * Defaults to false and is never set by convertFromMap.
     */
    private Boolean deleted = false;

    private String id;

    private String code;

    private String name;

    private Boolean enable;

    private Long sort;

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
}
