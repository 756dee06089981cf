/*
 * Carries a Drcom IP login request. The IP, an account string and the requested service are fixed
 * at construction. The resolved Account is a mutable slot that is filled in later and exposed
 * through the CasServerCredential getter. The IP is also handed to the parent as the credential
 * id, so getId returns the IP.
 */
package com.mirario.institute.cas.site.drcom.ip.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrcomIPCredential extends BasicIdentifiableCredential implements CasServerCredential {
    private static final Logger log = LoggerFactory.getLogger(DrcomIPCredential.class);
    private static final long serialVersionUID = 8440069361722157986L;

    private final String drcomIP;
    private final String drcomAccount;
    private final Service service;

    /**
     * Starts null; the authentication handler reads it and rejects a credential whose account was
     * never set.
     */
    private Account account;

    public DrcomIPCredential(String drcomIP, String drcomAccount, Service service) {
        super(drcomIP);
        this.drcomIP = drcomIP;
        this.drcomAccount = drcomAccount;
        this.service = service;
    }

    /**
     * Includes the account, so logging the credential also prints whatever the Account's own
     * toString exposes.
     */
    public String toString() {
        return "DrcomIPCredential(super=" + super.toString() + ", drcomIP=" + this.getDrcomIP() + ", drcomAccount=" + this.getDrcomAccount() + ", service=" + this.getService() + ", account=" + this.getAccount() + ")";
    }

    public String getDrcomIP() {
        return drcomIP;
    }

    public String getDrcomAccount() {
        return drcomAccount;
    }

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
