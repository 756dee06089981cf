/*
 * A system parameter held as a code and its value, both strings; ParameterRequest extends it
 * without adding fields.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 系统参数
 */
@Getter
@Setter
public class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String code;

}
