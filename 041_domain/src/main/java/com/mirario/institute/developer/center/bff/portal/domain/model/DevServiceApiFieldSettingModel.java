/*
 * Lombok bean with toString that holds one field's settings: JSON path, mod rule, display comment,
 * organization, example, primary flag and linked dictionary data.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Title: DevServiceApiFieldSettingModel</p>
 */

@Getter
@Setter
@ToString
public class DevServiceApiFieldSettingModel implements Serializable {
    private static final long serialVersionUID = -2990040705735620879L;
    //字段相关属性，json-path：字段json-path匹配
    private String jsonpath;
    private String modRule;
    private String fieldComment;
    private String organizationCode;
    private String organizationName;
    private String example;
    /**
     * Lombok generates getPrimary and setPrimary for this boxed field, so the property is
     * "primary", not the "isPrimary" used in the field-authorization model.
     */
    private Boolean primary;
    //基础数据相关属性，对应基础数据中心的DictDataDictResource
    private String dictCode;
    private String dictName;
    private String dictDownloadUrl;
}
