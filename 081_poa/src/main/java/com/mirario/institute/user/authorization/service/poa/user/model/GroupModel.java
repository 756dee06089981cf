/*
 * Carries a group's application id, type, code, name and description plus the ABaseModal fields;
 * RoleJobsTest shows group lookups filtered by its type.
 */
package com.mirario.institute.user.authorization.service.poa.user.model;

import com.mirario.institute.common.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;

/**
 * A group as user-data-service returns it.
 */
@Getter
@Setter
public class GroupModel extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String type;

	private String code;

	private String name;

	private String description;

}
