/*
 * Carries a remote CAS service ticket as its identifier, together with the service URL and service
 * it was issued for. The authentication handler reads the ticket and URL to validate it, then
 * stores the looked-up account here through setAccount, which is what getAccount later returns.
 */
package com.mirario.institute.cas.site.casclient.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasClientCredential extends BasicIdentifiableCredential implements CasServerCredential {

    private static final Logger log = LoggerFactory.getLogger(CasClientCredential.class);

    private static final long serialVersionUID = -5874239863727883953L;
    
    private String serviceUrl;
    private Service service;

    private Account account;

    /**
     * The ticket becomes the credential id returned by getId.
     */
    public CasClientCredential(String ticket, String serviceUrl, Service service) {
        super(ticket);
        this.serviceUrl = serviceUrl;
        this.service = service;
    }

    /**
     * Includes the account, which stays null until the handler has loaded one.
     */
    @Override
    public String toString() {
        return "CasClientCredential(super=" + super.toString() + ", serviceUrl=" + this.getServiceUrl() 
                + ", service=" + this.getService() 
                + ", account=" + this.getAccount() + ")";
    }
    
    public String getServiceUrl() {
        return this.serviceUrl;
    }
    
    public Service getService() {
        return this.service;
    }
    
    @Override
    public Account getAccount() {
        return account;
    }

    /**
     * Called by the handler right after the account lookup, before its status checks run.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

}
