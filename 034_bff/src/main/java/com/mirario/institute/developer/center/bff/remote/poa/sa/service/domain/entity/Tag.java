/*
 * Tag attached to an API, with a name and a description.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口标签
 */
@Getter
@Setter
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

}
