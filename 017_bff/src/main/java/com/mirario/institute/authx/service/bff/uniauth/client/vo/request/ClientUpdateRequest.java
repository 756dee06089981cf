/*
 * Request body for updating a client. It has the same settings as the create request except the
 * client id, and adds the id of the record to change.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 942615283275482398L;

	private String clientName;

	private String callbackHost;

	private String logoutCallback;

	private Boolean casEnabled;

	private Boolean idTokenEnabled;

	private List<String> idtokenAud;

	private Boolean apiKeyEnabled;

	private List<String> apiScopes;

	private List<String> securityGroupIds;

	/**
	 * Identifies the client record to update; it is a separate field from the clientId that the
	 * create request takes.
	 */
	private String id;
}
