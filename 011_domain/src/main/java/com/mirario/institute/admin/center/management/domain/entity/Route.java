/*
 * JPA entity for a gateway route in TB_MGT_ROUTE: the prefix to match, the target url, whether to
 * strip the prefix, and an auth type with a username and password.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 路由规则: the gateway forwards pathPrefix/** to url, with optional HTTP Basic credentials.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_ROUTE")
public class Route extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "CODE")
	private String code;

	@Column(name = "NAME")
	private String name;

	@Column(name = "MEMO")
	private String memo;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "PATH_PREFIX")
	private String pathPrefix;

	@Column(name = "URL")
	private String url;

	/**
	 * A boxed Boolean, so a row can hold null; unboxing it straight into a boolean throws
	 * NullPointerException.
	 */
	@Column(name = "STRIP_PREFIX")
	private Boolean stripPrefix;

	/**
	 * A plain string; nothing here ties its value to whether the two credential columns below are
	 * filled.
	 */
	@Column(name = "AUTH_TYPE")
	private String authType;

	@Column(name = "AUTH_USERNAME")
	private String authUsername;

	@Column(name = "AUTH_PASSWORD")
	private String authPassword;
}
