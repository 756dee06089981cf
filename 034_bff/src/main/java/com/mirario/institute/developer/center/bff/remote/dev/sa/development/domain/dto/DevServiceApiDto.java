/*
 * Holds one API's description: its identifying keys, HTTP method and path, tags, parameters,
 * fields and several raw JSON blobs. Lombok generates the accessors and toString. The nested lists
 * hold DevServiceApiParameterDto and DevServiceApiFieldDto items, and each item repeats the same
 * identifying keys.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import com.fasterxml.jackson.annotation.JsonRawValue;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5193373246755058791L;

    private String serviceId;
    private String apiVersion;
    private String scopeId;

    private String operationId;
    private String serviceName;
    private String scope;
    private String scopeDescription;
    private String summary;
    private String description;
    private String method;
    private String path;
    private List<String> tagNames;
    private List<DevServiceTagDto> tags;
    /**
     * JsonRawValue makes Jackson write this string into the output as it stands, so the string
     * must already be valid JSON.
     */
    @JsonRawValue
    private String apiMeta;
    @JsonRawValue
    private String apiExternalInfo;
    private Boolean apiFieldAuthzEnabled;
    @JsonRawValue
    private String apiQueryRules;
    @JsonRawValue
    private String apiFieldModRules;
    private List<DevServiceApiParameterDto> parameters;
    private List<DevServiceApiFieldDto> fields;

}
