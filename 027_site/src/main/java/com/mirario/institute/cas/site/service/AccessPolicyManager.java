/*
 * Gives access to the current access policies, keyed by policy id.
 */
package com.mirario.institute.cas.site.service;

import java.util.Map;

public interface AccessPolicyManager {
	public Map<String, AccessPolicy> getAccessPolicies();
}
