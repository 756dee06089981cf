/*
 * Holds the enum values of one named parameter as an ordered map, with Lombok-generated accessors
 * and toString.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiParameterSettingModel implements Serializable {

    private static final long serialVersionUID = -8910785184006671487L;

    private String parameter;

    /**
     * LinkedHashMap keeps enum values in the order they were put in.
     */
    private LinkedHashMap<String, String> enumVal;

}
