/*
 * Carries a batch update of settings, with Lombok generating a getter and setter for each field:
 * configMap maps each key to a list of string values, alongside an id.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigUpdateBatchRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 215650637288090105L;

	/**
	 * Nothing initialises this map, so it stays null until set; each key can carry several values.
	 */
	private Map<String, List<String>> configMap;

	private String id;
}
