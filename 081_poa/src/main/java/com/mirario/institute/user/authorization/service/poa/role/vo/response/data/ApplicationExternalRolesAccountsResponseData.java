package com.mirario.institute.user.authorization.service.poa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The account ids holding any of several roles, addressed by their external ids.
 */
@Getter
@Setter
public class ApplicationExternalRolesAccountsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String applicationId;

	private List<String> externalIds;

	private List<String> accounts;

}
