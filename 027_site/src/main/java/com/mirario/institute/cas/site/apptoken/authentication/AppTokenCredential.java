/*
 * Credential for app-token login. It carries the token as its CAS id, together with the agent
 * type, agent id and target service. AppTokenAuthenticationHandler reads these values and attaches
 * the Account once the token's subject resolves to one.
 */
package com.mirario.institute.cas.site.apptoken.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppTokenCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final Logger log = LoggerFactory.getLogger(AppTokenCredential.class);
	
	private static final long serialVersionUID = 7413381991084612726L;

	private final String agentType;
	private final String agentId;
	private String tokenId;
	private Service service;
	
	/**
	 * Null until AppTokenAuthenticationHandler sets it; it is the only field in this class with a
	 * setter.
	 */
	private Account account;
	
	public AppTokenCredential(String agentType, String agentId, String tokenId, Service service) {
		// The token goes to the superclass, so getId() returns it, and it is also kept in tokenId.
		super(tokenId);
		this.agentType = agentType;
		this.agentId = agentId;
		this.tokenId = tokenId;
		this.service = service;
	}
	
	@Override
	public String toString() {
		// The output includes the account, so it depends on Account's own toString.
		return "AppTokenCredential(super=" + super.toString() + ", agentType=" + this.getAgentType() + ", agentId=" + this.getAgentId() + ", tokenId="
				+ this.getTokenId() + ", service=" + this.getService() + ", account=" + this.getAccount() + ")";
	}

	public String getAgentType() {
		return this.agentType;
	}

	public String getAgentId() {
		return this.agentId;
	}

	public String getTokenId() {
		return this.tokenId;
	}

	public Service getService() {
		return this.service;
	}
	
	@Override
	public Account getAccount() {
		return this.account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
	
}
