package com.mirario.institute.admin.center.framework.api.v1.global.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu group as the open framework settings show it; menuIds is comma-separated.
 */
@Getter
@Setter
public class OpenMenuGroup extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String menuIds;
	private String displayType;
	private Boolean filterByIdentity;
}
