package com.mirario.institute.poa.app.apispec;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A client-credentials scope defined by a spec, with its description.
 */
@Getter
@AllArgsConstructor
public class Scope {
	private final String name;
	private final String description;
}
