package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Ids of the accounts granted a role of an application.
 */
@Getter
@Setter
public class ApplicationRoleAccountIdsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private List<String> accountIds;

}
