package com.mirario.institute.admin.center.framework.api.v1.personal.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu group with its menu ids as a list.
 */
@Getter
@Setter
public class MenuGroupMenuIds extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String displayType;
	private Boolean filterByIdentity;
	private List<String> menuIds;
}
