/*
 * Request carrying a secEnabled flag together with a list of ServiceSecAccount entries; Lombok
 * generates the accessors, and the list stays null until set.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceSecAccount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceSecEnabledRequest implements IApiRequest {

	private static final long serialVersionUID = 9061694561815225733L;

	private boolean secEnabled;

	private List<ServiceSecAccount> secAccounts;
}
