/*
 * Returns granted account ids as a String list together with an int record count; the two fields
 * are set independently through their setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleAccountIdsGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1005456760198926454L;

	private List<String> accountIds;

	private int recordCount;
}
