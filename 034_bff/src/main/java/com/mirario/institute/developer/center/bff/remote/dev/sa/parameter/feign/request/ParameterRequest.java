/*
 * Reuses Parameter's code and value as a request body and adds no fields, so it carries exactly
 * those two properties.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询或保存系统参数
 */
@Getter
@Setter
public class ParameterRequest extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
