/*
 * A serializable reply holding one success string.
 */
package com.mirario.institute.authx.service.bff.dto;

import java.io.Serializable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 返回成功对象: the message key of the outcome.
 */
@ApiModel(value = "SuccessResponseModel", description = "返回成功对象")
@Getter
@Setter
@NoArgsConstructor
public class SuccessResponseModel implements Serializable {

	private static final long serialVersionUID = -8781859853113374212L;

	/**
	 * dataType pins the documented type to string; the value is set only through setSuccess, since
	 * no other constructor exists.
	 */
	@ApiModelProperty(value = "返回成功值", dataType = "string")
	private String success;
}
