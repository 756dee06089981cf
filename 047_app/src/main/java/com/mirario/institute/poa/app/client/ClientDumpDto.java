/*
 * One client's full record for backup, including its secret hash. clone fills only the client's
 * own fields, leaving apiAuthzFields and apiFieldModSkips as empty lists for the caller to fill.
 */
package com.mirario.institute.poa.app.client;

import com.mirario.institute.poa.domain.oauth2client.ApiAuthzFieldDump;
import com.mirario.institute.poa.domain.oauth2client.ApiFieldModSkipDump;
import com.mirario.institute.poa.domain.oauth2client.OAuth2Client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * Everything stored for one client, as written to and read from a backup.
 */
@Data
public class ClientDumpDto {
	private String clientId;
	private String clientName;
	private String clientSecretHash;
	private Set<String> ipWhiteList;
	private Set<String> scopes;
	/**
	 * Both lists start empty rather than null, so a client with no entries still serializes as []
	 * and callers can add without a null check.
	 */
	private List<ApiAuthzFieldDump> apiAuthzFields = new ArrayList<>();
	private List<ApiFieldModSkipDump> apiFieldModSkips = new ArrayList<>();

	public static ClientDumpDto clone(OAuth2Client client) {
		ClientDumpDto dto = new ClientDumpDto();
		dto.setClientId(client.getClientId());
		dto.setClientName(client.getClientName());
		dto.setClientSecretHash(client.getClientSecretHash());
		dto.setIpWhiteList(client.getIpWhiteList());
		dto.setScopes(client.getScopes());
		return dto;
	}
}
