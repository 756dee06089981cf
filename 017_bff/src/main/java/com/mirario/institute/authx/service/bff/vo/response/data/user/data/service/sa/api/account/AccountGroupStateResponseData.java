/*
 * Response payload pairing a typed list of AccountGroupState items with mapBean, a String-keyed
 * map of arbitrary values; both are plain Lombok-accessed fields that start as null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountGroupState;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountGroupStateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 408785513072541131L;

	private List<AccountGroupState> items;

	private Map<String, Object> mapBean;
}
