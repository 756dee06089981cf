/*
 * Update input for a tag. It carries only a description and has no name or custom field.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceTagUpdateDto implements Serializable {

    private static final long serialVersionUID = 6208288631704225925L;

    /**
     * 标签名描述
     */
    private String description;

}
