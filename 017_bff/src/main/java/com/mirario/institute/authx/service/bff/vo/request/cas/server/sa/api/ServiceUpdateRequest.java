/*
 * Carries the fields of a service update, with Lombok generating a getter and setter for each
 * field; every value starts as null except secEnabled.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 876781569636444501L;

	private String id;

	private String applicationDomain;

	private String serviceId;

	private String grantTypes;

	private String callback;

	private String entityId;

	private String metadataLocation;

	/**
	 * The array is stored as given, so later changes by the caller show through.
	 */
	private String[] groupIds;

	/**
	 * A primitive boolean, so when nothing sets it, it reads as false rather than null.
	 */
	private boolean secEnabled;

	private String secAccounts;

	private String protocol;
}
