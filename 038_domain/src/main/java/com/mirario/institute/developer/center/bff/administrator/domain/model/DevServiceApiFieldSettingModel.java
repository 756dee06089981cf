/*
 * Describes the settings of one field, located by a jsonpath string: its rule, comment, owning
 * organization, example, a primary flag and dictionary references. Lombok generates the getters,
 * setters and toString.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiFieldSettingModel implements Serializable {

    private static final long serialVersionUID = 4208275420103104511L;

    private String jsonpath;

    private String modRule;

    private String fieldComment;

    private String organizationCode;

    private String organizationName;

    private String example;

    /**
     * A Boolean wrapper, so primary can be null when it is not given, which a primitive flag
     * cannot show.
     */
    private Boolean primary;

    private String dictCode;

    private String dictName;

    private String dictDownloadUrl;

}
