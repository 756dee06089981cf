/*
 * Tag with a name, a description and a custom flag. DevServiceApiSaveDto holds two lists of these,
 * yamlTags and customTags.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceTagDto implements Serializable {
    private static final long serialVersionUID = 4813896823966637402L;
    /**
     * 标签名
     */
    private String name;
    /**
     * 标签说明
     */
    private String description;

    /**
     * As a Boolean wrapper, custom may be null as well as true or false.
     */
    private Boolean custom;

}
