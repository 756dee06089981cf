/*
 * Serializable holder for an organization of the user data service, with its place in the
 * hierarchy, its enabled flag and its sort value.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An organization of the user data service.
 */
@Getter
@Setter
public class BizRemoteOrganization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	private Boolean isRootOrganization;

	private String rootOrganizationId;

	private String parentId;

	private String parentCode;

	/**
	 * Refers to its own type, so a parent can nest inside the record alongside the parentId and
	 * parentCode keys.
	 */
	private BizRemoteOrganization parentOrganization;

	private Boolean enable;

	private Long sort;

	private String description;

}
