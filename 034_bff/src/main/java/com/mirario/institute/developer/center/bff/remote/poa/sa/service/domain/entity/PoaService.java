/*
 * Service as read from POA: its id and two nullable Boolean flags, stripVersionInPath and
 * passAccessToken.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 中的服务
 */
@Getter
@Setter
public class PoaService implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private Boolean stripVersionInPath;

	private Boolean passAccessToken;

}
