/*
 * Data holder for one service spec: its identity, versions, status flags, counts and nested
 * scopes. Lombok generates the accessors and toString, and the class has no logic of its own.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceSpecDto implements Serializable {
    private static final long serialVersionUID = 1903236948800398164L;

    private String id;

    private String serviceId;

    private String apiVersion;

    private String editVersion;

    private String description;
    /**
     * 已发布
     */
    private Boolean published;
    /**
     * 启用
     */
    private Boolean enabled;
    /**
     * 使用状况
     */
    private Integer useStatus;

    private Integer publishStage;
    /**
     * 授权范围个数
     */
    private Integer scopeCount;
    /**
     * 接口个数
     */
    private Integer interfaceNumber;

    /**
     * Each scope can carry its own apis list, so the generated toString prints the whole nested
     * tree.
     */
    private List<DevServiceScopeDto> scopes;

}
