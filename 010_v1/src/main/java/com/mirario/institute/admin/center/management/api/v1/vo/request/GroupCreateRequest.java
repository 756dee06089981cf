/*
 * Receives group fields for a create call by extending Group; getEntity passes itself and a new
 * Group to EntityUtils.copy and returns the result cast to Group.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Group;

public class GroupCreateRequest extends Group implements IApiCreateRequest {

	private static final long serialVersionUID = -5922604207821365121L;

	public Group getEntity() {
		return (Group) EntityUtils.copy(this, new Group());
	}
}
