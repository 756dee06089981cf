/*
 * Request body for creating an application record paired with an account registration; it inherits
 * every field from ApplyRecordAndAccountRegister and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountRegister;

import java.io.Serializable;

public class ApplyAccountRegisterCreateRequest extends ApplyRecordAndAccountRegister implements Serializable {
	private static final long serialVersionUID = 1141417660879773237L;
}
