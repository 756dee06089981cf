/*
 * Response body for removing a group, holding only an id string; outside this class an instance
 * comes only from build, which hands a Group and a new empty instance to EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Group;

public class GroupRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = -8704397808353314340L;

	private String id;

	private GroupRemoveResponseData() {

	}

	public static GroupRemoveResponseData build(Group entity) {
		GroupRemoveResponseData data = new GroupRemoveResponseData();
		// The cast expects copy to return this type; if it returned any other object, the cast
		// would throw ClassCastException.
		return (GroupRemoveResponseData) EntityUtils.copy(entity, data);
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}
