/*
 * JPA entity for an API endpoint in TB_MGT_RESOURCE, found by its method and path. The rule it
 * follows is kept in access. The Resource Create, Load and Update response classes extend it, so
 * they carry every column here.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 资源（API）: a method and an ant path, with the access rule (anonymous, authenticate, authorize, permitAll, denyAll).
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_RESOURCE")
public class Resource extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "APPLICATION_ID")
	private String applicationId;

	@Column(name = "CODE")
	private String code;

	@Column(name = "NAME")
	private String name;

	@Column(name = "MEMO")
	private String memo;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "METHOD")
	private String method;

	@Column(name = "PATH")
	private String path;

	/**
	 * A plain string, so the value is stored as given, with no check against the rule names listed
	 * above.
	 */
	@Column(name = "ACCESS")
	private String access;
}
