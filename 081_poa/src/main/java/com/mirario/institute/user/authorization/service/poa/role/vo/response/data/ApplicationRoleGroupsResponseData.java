/*
 * Response data for one application role, named by application id and role code, listing its
 * groups twice: as bare ids in groupIds and as full GroupModel records in groups.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.poa.user.model.GroupModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The groups holding one role, as ids and as models.
 */
@Getter
@Setter
public class ApplicationRoleGroupsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String rolecode;

	private List<String> groupIds;

	private List<GroupModel> groups;

}
