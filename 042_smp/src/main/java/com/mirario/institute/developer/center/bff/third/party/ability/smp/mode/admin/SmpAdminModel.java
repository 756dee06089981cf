/*
 * Serializable Lombok bean describing one API by id, name, type and description, all plain strings
 * with generated accessors.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP 的 API
 */
@Getter
@Setter
public class SmpAdminModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String description;

	private String name;

	private String type;

}
