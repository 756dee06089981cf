/*
 * Credential that a QR code login submits to CAS. The QR code value doubles as the credential id,
 * and the service is kept alongside it. The account is settable, so it can be attached before
 * QrCodeAuthenticationHandler checks it.
 */
package com.mirario.institute.cas.site.qr.code.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString(callSuper = true)
public class QrCodeCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final Logger log = LoggerFactory.getLogger(QrCodeCredential.class);

	private static final long serialVersionUID = 7413381991084612726L;

	@Getter
	private String qrCode;
	
	@Getter
	private Service service;
	
    /**
     * Null until set; the handler rejects a credential whose account is null.
     */
    @Getter
    @Setter
    private Account account;
	
    public QrCodeCredential(String qrCode, Service service) {
		super(qrCode);
		this.qrCode = qrCode;
		this.service = service;
	}

}
