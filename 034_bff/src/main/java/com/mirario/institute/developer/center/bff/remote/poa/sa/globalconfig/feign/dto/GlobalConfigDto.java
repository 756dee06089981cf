/*
 * One global configuration entry of POA, addressed by category plus key, with its value held as a
 * string.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 的全局配置项
 */
@Getter
@Setter
public class GlobalConfigDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category;

	private String key;

	private String value;

}
