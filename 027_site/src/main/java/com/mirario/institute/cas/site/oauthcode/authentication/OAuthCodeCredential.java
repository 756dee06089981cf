package com.mirario.institute.cas.site.oauthcode.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OAuth code credential.
 *
 */
public class OAuthCodeCredential extends BasicIdentifiableCredential implements CasServerCredential{
    private static final Logger log = LoggerFactory.getLogger(OAuthCodeCredential.class);

	private static final long serialVersionUID = 5761121221770006987L;

	private String code;
	
	private String state;

	private Service service;

	private Account account;

	/**
	 * Instantiates a new OAuth code credential.
	 *
	 * @param code     the authorization code
	 * @param state  the state
	 * @param service  the service
	 */
	public OAuthCodeCredential(final String code, final String state, final Service service) {
	    super(code);
		this.code = code;
		this.state = state;
		this.service = service;
	}

	@Override
	public String toString() {
		return "OAuthCodeCredential(super=" + super.toString() + ", code=" + getCode() + ", state="
				+ getState() + ", service=" + getService() + ", account=" + getAccount() + ")";
	}

	/**
	 * @return code
	 */
	public String getCode() {
	    return this.code;
	}

	/**
	 * @return the value of state attribute
	 */
	public String getState() {
	    return this.state;
	}
	
	/**
	 * @return the value of service attribute
	 */
	public Service getService() {
		return service;
	}

    @Override
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
