/*
 * Adds nothing to SecurityStrategy, so the reply data can be returned as a SecurityStrategy
 * directly.
 */
package com.mirario.institute.cas.site.securityStrategy.remote.vo.response;

import com.mirario.institute.cas.site.securityStrategy.remote.SecurityStrategy;

public class SecurityStrategyApiLoadResponseData extends SecurityStrategy {
	private static final long serialVersionUID = -1971517692301547792L;

}
