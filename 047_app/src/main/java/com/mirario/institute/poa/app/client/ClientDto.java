/*
 * A caller-facing view of a client. clone reads the id, name, IP whitelist and scopes through the
 * client's getters, and the secret hash is never read into it.
 */
package com.mirario.institute.poa.app.client;

import com.mirario.institute.poa.domain.oauth2client.OAuth2Client;

import java.util.Set;

import lombok.Getter;

/**
 * A client as shown to callers, without its secret hash.
 */
@Getter
public class ClientDto {
	private String clientId;
	private String clientName;
	private Set<String> ipWhiteList;
	private Set<String> scopes;

	public static ClientDto clone(OAuth2Client client) {
		ClientDto dto = new ClientDto();
		dto.clientId = client.getClientId();
		dto.clientName = client.getClientName();
		dto.ipWhiteList = client.getIpWhiteList();
		dto.scopes = client.getScopes();
		return dto;
	}
}
