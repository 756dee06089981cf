/*
 * Request body for creating an application record paired with a scope; it inherits every field
 * from ApplyRecordAndScope and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;

import java.io.Serializable;

public class ApplyScopeUsageCreateRequest extends ApplyRecordAndScope implements Serializable {
	private static final long serialVersionUID = 3130678697745874770L;
}
