/*
 * Serializable data holder with Lombok accessors and toString, plus a no-argument constructor and
 * an all-field constructor. The all-field constructor takes its arguments in declaration order,
 * from id to externalId.
 */
package com.mirario.institute.cas.site.role;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A role of an application, as user-authorization-service-sa returns it.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Role implements Serializable {

	private static final long serialVersionUID = -1180394263771520863L;

	private String id;
	private String applicationId;
	private String code;
	private String name;
	private String description;
	private Boolean enabled;
	private String externalId;

}
