package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @ClassName:DevServiceApiSettingModel
 */

@Getter
@Setter
@ToString
public class DevServiceApiSettingModel implements Serializable {
    private static final long serialVersionUID = -8680318088234020864L;

    /**
     * Settings are keyed by operationId combined with a field json-path or parameter name.
     */
    private String operationId;//字段和参数配置的主键为：operationId+字段json-path或参数

    /**
     * LinkedHashMap keeps custom tags in insertion order.
     */
    private LinkedHashMap<String, String> customTags;// 自定义标签
    private Map<String, Object> apiExternalInfo;// 对外服务配置

    //扩展字段
    private Boolean apiFieldAuthzEnabled;// 是否启用字段授权

    private Map<String, DevServiceApiParameterSettingModel> parameterSettings;

    private Map<String, DevServiceApiFieldSettingModel> fieldSettings;
}
