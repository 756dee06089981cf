/*
 * Names the client whose secret a refresh call replaces.
 */
package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ClientRefreshSecretCmd {
	private final String clientId;
}
