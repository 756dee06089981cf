/*
 * Describes one API parameter by name, title, required flag, type and in value; Lombok generates
 * accessors and toString.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DebugParameter {

	private String name;
	private String title;
	private Boolean required;
	@ApiModelProperty(value = "参数类型: \"integer\" \"string\" \"boolean\" \"number\"", required = true, example = "integer")
	private String type;
	private String in;

}
