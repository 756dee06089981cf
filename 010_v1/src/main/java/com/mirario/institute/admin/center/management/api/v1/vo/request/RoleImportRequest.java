/*
 * Request body holding the role records to import, as RoleImportModal entries.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.model.RoleImportModal;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Roles to import.
 */
@Getter
@Setter
public class RoleImportRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Left null until the setter is called.
	 */
	private List<RoleImportModal> roleList;
}
