package com.mirario.institute.admin.center.framework.api.v1.global.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import lombok.Getter;
import lombok.Setter;

/**
 * A float navigation as the open framework settings show it.
 */
@Getter
@Setter
public class OpenNav extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String url;
	private String badgeDataUrl;
}
