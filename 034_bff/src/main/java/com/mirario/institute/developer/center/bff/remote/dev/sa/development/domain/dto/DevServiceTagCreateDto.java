/*
 * Input for creating a tag: a name, a description and whether the tag is custom, with
 * Lombok-generated accessors.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceTagCreateDto implements Serializable {
    private static final long serialVersionUID = 5674544043548926438L;
    private String name;

    private String description;

    private Boolean custom;

}
