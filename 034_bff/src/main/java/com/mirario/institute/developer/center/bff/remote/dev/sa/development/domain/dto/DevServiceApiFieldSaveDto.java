/*
 * Holds a field's descriptive properties without the service, version, scope and operation keys
 * that DevServiceApiFieldDto carries. The static convert builds an instance from a
 * DevServiceApiFieldDto by copying values one property at a time, using the accessors that Lombok
 * generates.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiFieldSaveDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 2115416464275243341L;

    private String jsonpath;
    private String title;
    private String type;
    private String modRule;
    private String organizationId;
    private String fieldId;
    private String fieldComment;
    private String organizationCode;
    private String organizationName;
    private String example;
    private Boolean primary;
    private String dictCode;
    private String dictName;
    private String dictDownloadUrl;

    /**
     * Returns a new object on each call, and a null argument throws NullPointerException at the
     * first getter. Values are copied by reference, but every copied value here is a String or a
     * Boolean, so the source and the result stay independent.
     */
    public static DevServiceApiFieldSaveDto convert(DevServiceApiFieldDto fieldDto) {
        DevServiceApiFieldSaveDto dto = new DevServiceApiFieldSaveDto();
        dto.setJsonpath(fieldDto.getJsonpath());
        dto.setTitle(fieldDto.getTitle());
        dto.setType(fieldDto.getType());
        dto.setOrganizationId(fieldDto.getOrganizationId());
        dto.setFieldId(fieldDto.getFieldId());
        dto.setFieldComment(fieldDto.getFieldComment());
        dto.setOrganizationCode(fieldDto.getOrganizationCode());
        dto.setOrganizationName(fieldDto.getOrganizationName());
        dto.setExample(fieldDto.getExample());
        dto.setPrimary(fieldDto.getPrimary());
        dto.setDictCode(fieldDto.getDictCode());
        dto.setDictName(fieldDto.getDictName());
        dto.setDictDownloadUrl(fieldDto.getDictDownloadUrl());
        return dto;
    }

}
