/*
 * Request body that pairs a target application id with the resource records to import into it.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.model.ResourceImportModal;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Resources to import into an application.
 */
@Getter
@Setter
public class ResourceImportRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private String applicationId;
	/**
	 * Each entry is a ResourceImportModal taken as it is from the request.
	 */
	private List<ResourceImportModal> resourceList;
}
