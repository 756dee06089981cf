/*
 * One API version of a POA service, held as its version string.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 服务的一个API版本
 */
@Getter
@Setter
public class PoaApiVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;

}
