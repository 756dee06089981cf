/*
 * Holds a list of ClientApiKey values as a request body. It has the same field and the same
 * serialVersionUID as the rate-limit delete request, but implements IApiCreateRequest, and it does
 * not validate the list.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;

import java.util.List;

/**
 * 应用权限 字段限制  删除
 *
 */
public class DevApplicationScopeDeleteFieldLimitRequest implements IApiCreateRequest {

	private static final long serialVersionUID = -3487936694111107074L;

	public List<ClientApiKey> getClientApiKey() {
		return clientApiKey;
	}

	public void setClientApiKey(final List<ClientApiKey> clientApiKey) {
		this.clientApiKey = clientApiKey;
	}

	private List<ClientApiKey> clientApiKey;

}
