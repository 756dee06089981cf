/*
 * Command to change a POA service. It has the create fields except id and, like create, only an
 * all-args constructor taking them in declared order.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * 修改 POA 服务：来源地址、名称、说明，及是否去掉路径中的版本与是否透传 access token
 */
@Getter
@Setter
@AllArgsConstructor
public class ServiceUpdateCmd implements Serializable {

	private static final long serialVersionUID = -7701852326018931446L;

	private String origin;

	private String name;

	private String description;

	private Boolean stripVersionInPath;

	private Boolean passAccessToken;
}
