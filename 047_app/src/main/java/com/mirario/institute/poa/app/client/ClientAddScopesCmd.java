/*
 * Holds the client id and the set of scope names an add-scopes call takes.
 */
package com.mirario.institute.poa.app.client;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ClientAddScopesCmd {
	private final String clientId;
	private final Set<String> scopes;
}
