/*
 * Serializable bean whose getters and setters Lombok generates, describing one response field,
 * whether field authorization applies to it, and the organizations tied to it.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口返回字段的授权组织：字段、是否要做字段鉴权及其组织（可有多个）
 */
@Getter
@Setter
public class DevServiceApiFieldAuthzOrganizationModel implements Serializable {

	private static final long serialVersionUID = 4574514476286125203L;

	private String jsonpath;

	private boolean needApiFieldAuthz;

	/**
	 * This is a list of ids, while the portal-side model of the same name holds one String id, so
	 * converting between the two needs explicit handling.
	 */
	private List<String> organizationId;

	private String fieldId;

	private String fieldComment;

	private String organizationCode;

	private String organizationName;

	private String example;

	/**
	 * Boxed, so null means unset; Lombok names the accessors getIsPrimary and setIsPrimary.
	 */
	private Boolean isPrimary;

	private String dictCode;

	private String dictName;

	private String dictDownloadUrl;
}
