/*
 * Holds a parameter's settings without the identifying keys. The static convert fills it from a
 * DevServiceApiParameterDto.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiParameterSaveDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -7430614451217078729L;

    private String parameter;
    private String title;
    private Boolean required;
    private String type;
    private String defaultVal;
    /**
     * convert never sets this map, so it stays null unless it is set elsewhere.
     */
    private LinkedHashMap<String, String> yamlEnumVal;
    private LinkedHashMap<String, String> enumVal;

    /**
     * The enumVal map is passed by reference, so a change to it on the result also changes the
     * source DTO's map. A null argument throws NullPointerException.
     */
    public static DevServiceApiParameterSaveDto convert(DevServiceApiParameterDto parameterDto) {
        DevServiceApiParameterSaveDto dto = new DevServiceApiParameterSaveDto();
        dto.setParameter(parameterDto.getParameter());
        dto.setTitle(parameterDto.getTitle());
        dto.setRequired(parameterDto.getRequired());
        dto.setType(parameterDto.getType());
        dto.setDefaultVal(parameterDto.getDefaultVal());
        dto.setEnumVal(parameterDto.getEnumVal());
        return dto;
    }

}
