package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A blank clientName keeps the name; a null ipWhiteList keeps the whitelist (comma-separated).
 */
@Getter
@AllArgsConstructor
public class ClientUpdateCmd {
	private final String clientId;
	private final String clientName;
	private final String ipWhiteList;
}
