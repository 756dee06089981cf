package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The new client's id and its plain secret, which is shown only here.
 */
@Getter
@AllArgsConstructor
public class ClientCreateResp {
	private final String clientId;
	private final String clientSecret;
}
