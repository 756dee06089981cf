/*
 * Request body for creating an application record paired with an account expiration; it inherits
 * every field from ApplyRecordAndAccountExpiration and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountExpiration;

import java.io.Serializable;

public class ApplyAccountExpirationCreateRequest extends ApplyRecordAndAccountExpiration implements Serializable {
	private static final long serialVersionUID = 8380208871984763567L;

}
