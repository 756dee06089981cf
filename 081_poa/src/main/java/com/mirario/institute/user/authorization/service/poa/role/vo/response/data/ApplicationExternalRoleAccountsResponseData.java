package com.mirario.institute.user.authorization.service.poa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The account ids holding one role, addressed by its external id.
 */
@Getter
@Setter
public class ApplicationExternalRoleAccountsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String externalId;

	private List<String> accounts;

}
