/*
 * Holds a list of ClientApiKey values as a request body. It does no validation, so a null or empty
 * list reaches whoever reads it unchanged.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;

import java.util.List;

/**
 * 应用权限 Api限流规则 删除
 *
 */
public class DevApplicationScopeApiRateLimitRuleDeleteRequest implements IApiRequest {

	private static final long serialVersionUID = -3487936694111107074L;

	public List<ClientApiKey> getClientApiKey() {
		return clientApiKey;
	}

	public void setClientApiKey(final List<ClientApiKey> clientApiKey) {
		this.clientApiKey = clientApiKey;
	}

	private List<ClientApiKey> clientApiKey;

}
