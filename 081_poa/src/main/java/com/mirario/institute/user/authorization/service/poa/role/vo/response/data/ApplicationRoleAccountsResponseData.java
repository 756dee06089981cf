package com.mirario.institute.user.authorization.service.poa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The account ids holding one role, addressed by its code.
 */
@Getter
@Setter
public class ApplicationRoleAccountsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String rolecode;

	private List<String> accounts;

}
