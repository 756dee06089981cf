/*
 * Wraps one Client object for a response. of() returns an empty holder and build(client) stores
 * the client and returns the holder.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;

public class ApplicationUniauthClientGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7844545036417748249L;

	public static ApplicationUniauthClientGetResponseData of() {
		return new ApplicationUniauthClientGetResponseData();
	}

	/**
	 * Stores the reference without copying it, so changes to the Client after this call show up in
	 * the response.
	 */
	public ApplicationUniauthClientGetResponseData build(Client client) {
		this.client = client;
		return this;
	}

	public void setClient(Client client) {
		this.client = client;
	}
	
	public Client getClient() {
		return client;
	}

	private Client client;

}
