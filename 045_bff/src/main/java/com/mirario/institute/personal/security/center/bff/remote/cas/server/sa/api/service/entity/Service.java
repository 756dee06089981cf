/*
 * Mutable entity extending ABaseEntity with four string fields. Lombok generates the getters and
 * setters, and its toString lists only these four fields, not the inherited ones.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * CAS 服务
 */
@Getter
@Setter
@ToString
public class Service extends ABaseEntity {

	private static final long serialVersionUID = 5880113279988716500L;

	private String applicationId;
	private String name;
	private String description;
	private String serviceId;

}
