/*
 * Describes one SMP API with two identifiers, apiId and id, plus its name, type and description;
 * SmpApplicationApiDetailAddRequest carries a list of these.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP API 的名称、类型与说明
 */
@Getter
@Setter
public class SmpApiDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apiId;

	private String id;

	private String description;

	private String name;

	private String type;

}
