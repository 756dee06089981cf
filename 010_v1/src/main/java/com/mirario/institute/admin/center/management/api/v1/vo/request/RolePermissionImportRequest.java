package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.model.RolePermissionImportModal;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * Permissions to add to roles; roleCodeIdMap gives the ids of roles by code.
 */
@Getter
@Setter
public class RolePermissionImportRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private Map<String, String> roleCodeIdMap;
	private List<RolePermissionImportModal> rolePermissionList;
}
