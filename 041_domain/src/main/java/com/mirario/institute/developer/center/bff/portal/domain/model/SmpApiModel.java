/*
 * An SMP API that was applied for: id, name, type and description.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请的 SMP API
 */
@Getter
@Setter
public class SmpApiModel implements Serializable {

	private static final long serialVersionUID = -511203394163406911L;

	private String id;

	private String name;

	private String type;

	private String description;
}
