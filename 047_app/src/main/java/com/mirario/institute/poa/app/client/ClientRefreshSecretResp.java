package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The new plain secret, shown only here.
 */
@Getter
@AllArgsConstructor
public class ClientRefreshSecretResp {
	private final String clientSecret;
}
