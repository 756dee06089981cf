/*
 * Save payload for one API, built from a DevServiceApiDto by convert. convert copies the scalar
 * fields one by one, then rebuilds the parameter and field lists by passing each element to the
 * matching save DTO's own convert. Lombok generates the getters, setters and toString.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiSaveDto implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles, instead of
     * relying on a computed default.
     */
    private static final long serialVersionUID = -3828484656626598041L;

    private String scope;

    private String operationId;

    private String summary;

    private String description;

    private String method;

    private String path;

    private List<DevServiceTagDto> yamlTags;

    private List<DevServiceTagDto> customTags;

    private String apiMeta;

    private String apiExternalInfo;

    private Boolean apiFieldAuthzEnabled;



    private List<DevServiceApiParameterSaveDto> parameters;

    private List<DevServiceApiFieldSaveDto> fields;

    /**
     * Both lists in the result are never null: a null or empty source list becomes a new empty
     * ArrayList. A null apiDto throws NullPointerException at the first getter.
     */
    public static DevServiceApiSaveDto convert(DevServiceApiDto apiDto){
        DevServiceApiSaveDto dto = new DevServiceApiSaveDto();
        dto.setScope(apiDto.getScope());
        dto.setOperationId(apiDto.getOperationId());
        dto.setSummary(apiDto.getSummary());
        dto.setDescription(apiDto.getDescription());
        dto.setMethod(apiDto.getMethod());
        dto.setPath(apiDto.getPath());
        dto.setApiMeta(apiDto.getApiMeta());
        dto.setApiExternalInfo(apiDto.getApiExternalInfo());
        dto.setApiFieldAuthzEnabled(apiDto.getApiFieldAuthzEnabled());
        List<DevServiceApiParameterSaveDto> parameters = new ArrayList<>();
        // The null check lets a missing list skip the loop instead of throwing. The size check
        // skips an empty one.
        if(apiDto.getParameters() != null && apiDto.getParameters().size() > 0){
            for(DevServiceApiParameterDto parameterDto : apiDto.getParameters()){
                // Each element is converted in source order, so three parameters in give three
                // converted parameters in the same order.
                DevServiceApiParameterSaveDto parameter = DevServiceApiParameterSaveDto.convert(parameterDto);
                parameters.add(parameter);
            }
        }
        dto.setParameters(parameters);
        List<DevServiceApiFieldSaveDto> fields = new ArrayList<>();
        if(apiDto.getFields() != null && apiDto.getFields().size() > 0){
            for(DevServiceApiFieldDto fieldDto : apiDto.getFields()){
                DevServiceApiFieldSaveDto field = DevServiceApiFieldSaveDto.convert(fieldDto);
                fields.add(field);
            }
        }
        dto.setFields(fields);
        return dto;
    }
}
