/*
 * Request body for creating an application record paired with application creation; it inherits
 * every field from ApplyRecordAndApplicationCreate and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApplicationCreate;

import java.io.Serializable;

public class ApplyApplicationCreateRequest extends ApplyRecordAndApplicationCreate implements Serializable {
	private static final long serialVersionUID = 1141417660879773237L;
}
