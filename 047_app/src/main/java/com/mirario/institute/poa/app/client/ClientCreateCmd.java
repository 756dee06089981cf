package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Creates a client: a blank clientId gets a generated one; ipWhiteList is comma-separated.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClientCreateCmd {
	private String clientId;
	private String clientName;
	private String ipWhiteList;
}
