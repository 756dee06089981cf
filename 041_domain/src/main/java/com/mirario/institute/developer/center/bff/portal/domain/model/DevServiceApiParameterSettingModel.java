package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @ClassName:DevServiceApiParameterSettingModel
 */

@Getter
@Setter
@ToString
public class DevServiceApiParameterSettingModel implements Serializable {
    private static final long serialVersionUID = -1334763410715487172L;

    private String parameter;
    /**
     * LinkedHashMap keeps the insertion order of the enum values, so they are listed in the order
     * they were added.
     */
    private LinkedHashMap<String, String> enumVal;// 参数枚举值 enum val
}
