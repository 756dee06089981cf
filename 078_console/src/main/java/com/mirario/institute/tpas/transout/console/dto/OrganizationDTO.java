/*
 * Serializable record of an organization: identity, description, type, root membership, state,
 * enable flag, sort order and parent identity, all held as flat fields. Two factories fill it from
 * different input shapes: convertFromMap reads flat keys such as typeId and parentId, while
 * convertFromRabbitMQData reads nested "type" and "parentOrganization" objects from a fastjson
 * JSONObject. Lombok's toString prints every field, which the push controller uses when logging.
 */
package com.mirario.institute.tpas.transout.console.dto;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import lombok.ToString;

/**
 * The generated toString lists every field, including null ones, so log lines show the whole
 * record.
 */
@ToString
public class OrganizationDTO implements Serializable {
    private static final long serialVersionUID = 1429011677977982505L;

    /**
     * Returns null for a null map; each key present with a non-null value is converted and copied,
     * and every other field stays null, apart from deleted, which stays false.
     */
    public static OrganizationDTO convertFromMap(Map map) {
        if (map == null) {
            return null;
        }
        OrganizationDTO organizationDTO = new OrganizationDTO();

        if (map.containsKey("id") && map.get("id") != null) {
            organizationDTO.setId(String.valueOf(map.get("id")));
        }
        if (map.containsKey("code") && map.get("code") != null) {
            organizationDTO.setCode(String.valueOf(map.get("code")));
        }
        if (map.containsKey("name") && map.get("name") != null) {
            organizationDTO.setName(String.valueOf(map.get("name")));
        }
        if (map.containsKey("description") && map.get("description") != null) {
            organizationDTO.setDescription(String.valueOf(map.get("description")));
        }

        if (map.containsKey("typeId") && map.get("typeId") != null) {
            organizationDTO.setTypeId(String.valueOf(map.get("typeId")));
        }
        if (map.containsKey("typeCode") && map.get("typeCode") != null) {
            organizationDTO.setTypeCode(String.valueOf(map.get("typeCode")));
        }
        if (map.containsKey("typeName") && map.get("typeName") != null) {
            organizationDTO.setTypeName(String.valueOf(map.get("typeName")));
        }

        // Becomes true only for text equal to "true" in any case; 1 or "yes" give false.
        if (map.containsKey("isRootOrganization") && map.get("isRootOrganization") != null) {
            organizationDTO.setIsRootOrganization(Boolean.valueOf(String.valueOf(map.get("isRootOrganization"))));
        }
        if (map.containsKey("rootOrganizationId") && map.get("rootOrganizationId") != null) {
            organizationDTO.setRootOrganizationId(String.valueOf(map.get("rootOrganizationId")));
        }
        // Integer.valueOf needs integer text: 2 or "2" work, but 2.0 becomes "2.0" and throws
        // NumberFormatException, ending the conversion.
        if (map.containsKey("state") && map.get("state") != null) {
            organizationDTO.setState(Integer.valueOf(String.valueOf(map.get("state"))));
        }
        if (map.containsKey("enable") && map.get("enable") != null) {
            organizationDTO.setEnable(Boolean.valueOf(String.valueOf(map.get("enable"))));
        }
        if (map.containsKey("sort") && map.get("sort") != null) {
            organizationDTO.setSort(Long.valueOf(String.valueOf(map.get("sort"))));
        }

        // Here the parent arrives as flat keys "parentId", "parentCode" and "parentName", unlike
        // the nested object read by convertFromRabbitMQData.
        if (map.containsKey("parentId") && map.get("parentId") != null) {
            organizationDTO.setParentOrganizationId(String.valueOf(map.get("parentId")));
        }
        if (map.containsKey("parentCode") && map.get("parentCode") != null) {
            organizationDTO.setParentOrganizationCode(String.valueOf(map.get("parentCode")));
        }
        if (map.containsKey("parentName") && map.get("parentName") != null) {
            organizationDTO.setParentOrganizationName(String.valueOf(map.get("parentName")));
        }
        return organizationDTO;
    }

    /**
     * Returns null for a null object. Otherwise it reads top-level fields with fastjson's typed
     * getters and unpacks the nested "type" and "parentOrganization" objects, then sets every
     * field, so anything absent ends up null.
     */
    public static OrganizationDTO convertFromRabbitMQData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        String id = jsonObject.getString("id");
        String code = jsonObject.getString("code");
        String name = jsonObject.getString("name");
        String description = jsonObject.getString("description");

        String typeId = null;
        String typeCode = null;
        String typeName = null;
        // When "type" is missing, all three type fields stay null instead of failing; a flat
        // "typeId" key is not read here.
        JSONObject jsonType = jsonObject.getJSONObject("type");
        if (jsonType != null) {
            typeId = jsonType.getString("id");
            typeCode = jsonType.getString("code");
            typeName = jsonType.getString("name");
        }

        // Typed getters convert the stored value, so a state sent as "3" becomes 3 and a missing
        // key gives null rather than a default.
        Boolean isRootOrganization = jsonObject.getBoolean("isRootOrganization");
        String rootOrganizationId = jsonObject.getString("rootOrganizationId");
        Integer state = jsonObject.getInteger("state");
        Boolean enable = jsonObject.getBoolean("enable");
        Long sort = jsonObject.getLong("sort");

        String parentOrganizationId = null;
        String parentOrganizationCode = null;
        String parentOrganizationName = null;
        // Same handling as type: no "parentOrganization" object means a null parent id, code and
        // name.
        JSONObject jsonParent = jsonObject.getJSONObject("parentOrganization");
        if (jsonParent != null) {
            parentOrganizationId = jsonParent.getString("id");
            parentOrganizationCode = jsonParent.getString("code");
            parentOrganizationName = jsonParent.getString("name");
        }

        OrganizationDTO organizationDTO = new OrganizationDTO();
        organizationDTO.setId(id);
        organizationDTO.setCode(code);
        organizationDTO.setName(name);
        organizationDTO.setDescription(description);
        organizationDTO.setTypeId(typeId);
        organizationDTO.setTypeCode(typeCode);
        organizationDTO.setTypeName(typeName);
        organizationDTO.setIsRootOrganization(isRootOrganization);
        organizationDTO.setRootOrganizationId(rootOrganizationId);
        organizationDTO.setState(state);
        organizationDTO.setEnable(enable);
        organizationDTO.setSort(sort);
        organizationDTO.setParentOrganizationId(parentOrganizationId);
        organizationDTO.setParentOrganizationCode(parentOrganizationCode);
        organizationDTO.setParentOrganizationName(parentOrganizationName);

        return organizationDTO;
    }

    /**
     * Starts as false; neither factory sets it.
     */
    private Boolean deleted = false;

    private String id;

    private String code;

    private String name;

    private String description;

    private String typeId;
    private String typeCode;
    private String typeName;

    /**
     * Boxed, so it can be true, false or null when the input does not say.
     */
    private Boolean isRootOrganization;

    private String rootOrganizationId;

    /**
     * Integer code whose values are not interpreted anywhere in this class.
     */
    private Integer state;

    private Boolean enable;

    private Long sort;

    private String parentOrganizationId;
    private String parentOrganizationCode;
    private String parentOrganizationName;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsRootOrganization() {
        return isRootOrganization;
    }

    public void setIsRootOrganization(Boolean isRootOrganization) {
        this.isRootOrganization = isRootOrganization;
    }

    public String getRootOrganizationId() {
        return rootOrganizationId;
    }

    public void setRootOrganizationId(String rootOrganizationId) {
        this.rootOrganizationId = rootOrganizationId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getParentOrganizationId() {
        return parentOrganizationId;
    }

    public void setParentOrganizationId(String parentOrganizationId) {
        this.parentOrganizationId = parentOrganizationId;
    }

    public String getParentOrganizationCode() {
        return parentOrganizationCode;
    }

    public void setParentOrganizationCode(String parentOrganizationCode) {
        this.parentOrganizationCode = parentOrganizationCode;
    }

    public String getParentOrganizationName() {
        return parentOrganizationName;
    }

    public void setParentOrganizationName(String parentOrganizationName) {
        this.parentOrganizationName = parentOrganizationName;
    }
}
