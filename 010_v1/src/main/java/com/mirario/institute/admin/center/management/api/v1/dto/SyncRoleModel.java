package com.mirario.institute.admin.center.management.api.v1.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A role as handed to applications that keep their own copy of the roles.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SyncRoleModel extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String memo;
}
