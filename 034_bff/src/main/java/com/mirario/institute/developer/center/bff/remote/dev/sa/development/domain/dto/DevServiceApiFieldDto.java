/*
 * Describes one field of an API, addressed by a JSON path. Besides the path it holds a title, a
 * type, a modification rule, the owning organization, an example, a primary flag and dictionary
 * details.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiFieldDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1059548059833774728L;

    /**
     * These four keys tie the field to its API, and DevServiceApiFieldSaveDto.convert does not
     * copy them.
     */
    private String serviceId;
    private String apiVersion;
    private String scopeId;
    private String operationId;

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

}
