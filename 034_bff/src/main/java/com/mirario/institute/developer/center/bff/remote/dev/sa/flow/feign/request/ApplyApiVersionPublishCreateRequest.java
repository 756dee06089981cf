/*
 * Request body for creating an application record paired with an API version publish; it inherits
 * every field from ApplyRecordAndVersionPublish and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndVersionPublish;

import java.io.Serializable;

public class ApplyApiVersionPublishCreateRequest extends ApplyRecordAndVersionPublish implements Serializable {
	private static final long serialVersionUID = -6433576005324960154L;
}
